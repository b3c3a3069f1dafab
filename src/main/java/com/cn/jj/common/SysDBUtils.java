package com.cn.jj.common;

import android.text.TextUtils;

import com.cn.jj.AppContext;
import com.cn.jj.bean.MessageBean;
import com.cn.jj.utils.SysCommon;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;

import java.util.List;

/**
 * 数据DB操作类静态类
 * 
 */

public class SysDBUtils {
	
	/**
	 * Fetched once when the class loads, so every method, static or not, shares this one handle.
	 */
	private static DbUtils myDbUtils = AppContext.getDbUtils();
	
	private SysDBUtils() {}
	
	public static final SysDBUtils getInstance() {
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder {
		private static final SysDBUtils INSTANCE = new SysDBUtils();
	}

	
	/**
	 * 保存消息接收记录
	 * 
	 * @param mmsblist
	 */
	public void saveOrUpdateMessageList(List<MessageBean> mmsblist) {
		// A null or empty list returns without touching the database.
		if (!ListMapUtils.isNotNull(mmsblist)){
			return;
		}
		// Writes are serialized on the single shared instance, so concurrent callers never save at
		// the same time.
		synchronized (this) {
			try {
				myDbUtils.saveOrUpdateAll(mmsblist);
			} catch (Exception e) {
				e.printStackTrace();
				SysCommon.print("存储消息失败:" + e.toString());
			}
		}
	}
	
	
	/**
	 * 获取该用户所有信息(包括已删除的)
	 * 
	 * @param receiverID
	 * @return
	 */
	public List<MessageBean> getDBMessageList(String receiverID) {
		if (TextUtils.isEmpty(receiverID)) {
			return null;
		}
		try {
			List<MessageBean> messages = myDbUtils.findAll(
					Selector.from(MessageBean.class)
							.where("username", "=", receiverID)
							.orderBy("createTim", true));
			return messages;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 清除掉该用户的列表就是所有消息.只会删除不会真删
	 * 
	 * @param list
	 */
	public void deleteAllMessage(List<MessageBean> list) {
		try {

			// Soft delete: rows keep existing with the delete flag set to 1, so getDBMessageList
			// still returns them. A null list throws inside the try and is only logged.
			for (MessageBean bean : list) {
				if (bean != null) {
					bean.setDelete(1);
				}
			}
			myDbUtils.saveOrUpdateAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 获取该用户所有没有查看的信息(未读信息)
	 * 
	 * @param receiverID
	 * @return
	 */
	public int getDBUnReadMessageCount(String receiverID) {
		if (TextUtils.isEmpty(receiverID)) {
			return 0;
		}
		try {

			// Counts by loading every unread row for the user; an empty id or any query failure
			// yields 0.
			List<MessageBean> unreadMessages = myDbUtils.findAll(Selector.from(
					MessageBean.class).where("username", "=", receiverID)
					.and("isRead", "=", "0")
					.orderBy("createTim", true));
			int unReadCount = unreadMessages.size();
			return unReadCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void setMessageRead(String username) {
		if (TextUtils.isEmpty(username)) {
			return;
		}
		try {
			String sql = "update MessageBean set isRead =1 where username = ?";
			myDbUtils.execNonQuery(new SqlInfo(sql, username));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * 获取最后一条
	 * 
	 * @param receiverID
	 * @return
	 */
	public MessageBean getLastMessage(String receiverID) {
		if (TextUtils.isEmpty(receiverID)) {
			return null;
		}
		try {

			// The true flag in orderBy sorts descending, so the first row is the newest message
			// not flagged deleted.
			MessageBean images = (MessageBean) myDbUtils.findFirst(Selector
					.from(MessageBean.class).where("username", "=", receiverID)
					.and("isDelete", "=", "0").orderBy("createTim", true));
			return images;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * 获取最后一条,包括已删除的
	 *
	 * @param receiverID
	 * @return
	 */
	public MessageBean getLastMessageNoDelete(String receiverID) {
		if (TextUtils.isEmpty(receiverID)) {
			return null;
		}
		try {

			MessageBean images = (MessageBean) myDbUtils.findFirst(Selector
					.from(MessageBean.class)
					.where("username", "=", receiverID)
					.orderBy("createTim", true));
			return images;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 测试表的表头是否符合,不符合则删除该表
	 * 
	 * @param object
	 * @param class1
	 */
	public static void testDBTable(Object object, Class<?> class1) {

		// Saving a sample object probes whether the table matches the class; any failure drops the
		// table, and the object is not saved again here.
		if (object == null) {
			return;
		}
		try {
			myDbUtils.saveOrUpdate(object);
		} catch (Exception e) {

			System.out.println("表" + class1 + "有错,已重建：" + e.getMessage());
			try {
				myDbUtils.dropTable(class1);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
