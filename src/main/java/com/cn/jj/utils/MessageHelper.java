/*
 * Reads and updates MessageBean rows in a SQLite file on external storage, through one static
 * DbUtils handle that init opens and every method shares. init must run first. Until it succeeds,
 * db() throws a DbException that each method catches, so the loaders return null and
 * setMessageIsRead only logs. Queries filter by fromUsername, optionally by messageType and by
 * status "0" (unread), and order by createTim.
 */
package com.cn.jj.utils;

import android.content.Context;
import android.os.Environment;

import com.cn.jj.bean.MessageBean;
import com.cn.wt.wtutils.DbUtils;
import com.cn.wt.wtutils.db.sqlite.Selector;
import com.cn.wt.wtutils.db.sqlite.SqlInfo;
import com.cn.wt.wtutils.db.sqlite.WhereBuilder;
import com.cn.wt.wtutils.exception.DbException;

import java.util.List;

public class MessageHelper {
	/**
	 * Shared by all methods; it stays null if init never ran or failed, and calling init again
	 * replaces it.
	 */
	private static DbUtils myDbUtils;

	public static void init(Context context) {
		try {
			myDbUtils = DbUtils
					.create(context, Environment.getExternalStorageDirectory()
							+ "/jj5688/5688.db", true);
		} catch (Exception e) {
		}
	}

	/** The database that init opened; when it could not, a DbException that the callers' catches handle. */
	private static DbUtils db() throws DbException {
		if (myDbUtils == null) {
			throw new DbException(new IllegalStateException("消息数据库未打开"));
		}
		return myDbUtils;
	}

	public static List<MessageBean> loadAllMessageData(String fromUsername,
			int messageType) {
		try {
			Selector selector = Selector.from(MessageBean.class)
					.where(WhereBuilder.b("fromUsername", "=", fromUsername)
							.append("messageType", "=", messageType))
					.orderBy("createTim");
			return db().findAll(selector);
		} catch (DbException e) {
			SysCommon.print("获取消息失败:" + e.getMessage());
			e.printStackTrace();
			// Returns null rather than an empty list on any database error, so callers must check
			// for null before iterating.
			return null;
		}
	}

	public static List<MessageBean> loadAllNoReadData(String fromUsername,
			int messageType) {
		try {
			Selector selector = Selector
					.from(MessageBean.class)
					.where(WhereBuilder.b("fromUsername", "=", fromUsername)
							.append("status", "=", "0")
							.append("messageType", "=", messageType))
					.orderBy("createTim");
			return db().findAll(selector);
		} catch (DbException e) {
			SysCommon.print("获取未读消息失败:" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same as the overload above but without the messageType filter, so it returns unread rows of
	 * every type from this sender.
	 */
	public static List<MessageBean> loadAllNoReadData(String fromUsername) {
		try {
			Selector selector = Selector
					.from(MessageBean.class)
					.where(WhereBuilder.b("fromUsername", "=", fromUsername)
							.append("status", "=", "0")).orderBy("createTim");
			return db().findAll(selector);
		} catch (DbException e) {
			SysCommon.print("获取未读消息失败:" + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public static void setMessageIsRead(String fromUsername, int messageType) {
		try {
			// Sets status=1 on every row for this sender and type, which takes them out of the
			// status "0" filter in loadAllNoReadData.
			db().execNonQuery(new SqlInfo(
					"update MessageBean set status=1 where fromUsername = ? and messageType=?",
					fromUsername, messageType));
		} catch (DbException e) {
			SysCommon.print("跟新消息状态失败:" + e.getMessage());
		}
	}

}
