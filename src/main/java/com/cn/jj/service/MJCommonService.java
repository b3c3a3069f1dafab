package com.cn.jj.service;

import cn.jpush.android.service.JCommonService;

/**JPush平台服务*/
public class MJCommonService extends JCommonService {

}
