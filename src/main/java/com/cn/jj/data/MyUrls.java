/*
 * Collects the server endpoint paths the app calls as string constants on an interface, so every
 * field is implicitly public static final. HOST and STATIC_HOST are bound from ApiConstants, and
 * every path begins with a slash and holds no host. Paths group by prefix: /action/user for
 * account, cargo, vehicle and contract calls, /action/vehicle for vehicle records and joined
 * contracts, /action/order/charge for payment, and /action/system for lookups.
 */
package com.cn.jj.data;

import com.cn.jj.api.ApiConstants;

public interface MyUrls {

    /**
     * Both hosts are read once from ApiConstants, so pointing the app at another server means
     * changing the values there or these references.
     */
    String HOST = ApiConstants.HOST2;
    String STATIC_HOST = ApiConstants.STATIC_HOST2;

    /**
     * 注册-获取短信验证码
     */
    String reg_user_get_code = "/action/user/reg/getCode";
    /**
     * 注册
     */
    String reg_user = "/action/user/reg";
    /**
     * 登陆
     */
    String login = "/action/user/login/byPassword";
    /**
     * 获取用户信息
     */
    String get_user_info = "/action/user/info/get";

    /**
     * 得到余额支付信息
     */
    String get_user_info_ye = "/action/user/balance/get";
    /**
     * Shares the /action/order/charge prefix with get_order_charge_get, get_chong_zhi_list and
     * order_charge_notify.
     */
    String get_sign_get = "/action/order/charge/sign/get";
    /**
     * 得到微信支付信息
     */
    String get_order_charge_get = "/action/order/charge/get";
    /**
     * 获取用户信息根据用户id
     */
    String get_car_user_info = "/action/user/find";

    /**
     * 获取货主信息根据用户id
     */
    String get_car_master_info = "/action/user/find";


    /**
     * 货主发布车源
     */
    String get_car_master_cars_source_list = "/action/user/find/vehicleInfo/list";
    /**
     * 获取货主发布货源
     */
    String get_car_master_goods_source_list = "/action/user/find/cargoInfo/list";

    /**
     * 修改密码获取验证码
     */
    String psw_mod_get_code = "/action/user/passwdMod/getTelCode";
    /**
     * 修改支付密码
     */
    String psw_mod = "/action/user/passcode/mod";
    /**
     * 获取所有广告
     */
    String get_advert = "/action/user/adv/info02";
    /**
     * 上传驾驶证照片
     */
    String add_update_driver_licence_photo = "/action/vehicleDrivePhoto/upload";

    /**
     * 删车源
     */
    String cars_del = "/action/vehicle/del";

    /**
     * 删除货主历史记录
     */
    String removeHistoryGood = "/action/user/cargo/del";

    /**
     * 删除车主历史记录
     */

    String removeHistoryCar = "/action/user/vehicle/del";
    /**
     * 得到 城配说明
     */
    String get_driver_text = "/action/user/adv/list";

    /**
     * 获取司机联系方式
     */
    String get_car_info_tel = "/action/user/vehicleInfo/telCode/get";

    /**
     * 获取司机资料
     */
    String get_car_info = "/action/user/vehicle/get";
    /**
     * 获取货主联系方式
     */
    String get_good_info_tel = "/action/user/cargoInfo/telCode/get";
    /**
     * 获取货主资料
     */
    String get_good_info = "/action/user/cargo/get";

    /**
     * 获取司机车主列表
     */
    String get_driver_list = "/action/user/driverJob/list";
    /**
     * 获取我的车俩
     */
    String get_my_car_list = "/action/vehicle/list";

    /**
     * 更新我的车俩数据
     */
    String get_my_update_car = "/action/vehicle/update";

    /**
     * 新增我的车辆
     */
    String get_my_add_car = "/action/vehicle/add";
    /**
     * 充值
     */
    String get_chong_zhi_list = "/action/order/charge/list";

    String order_charge_notify = "/action/order/charge/notify";

    /**
     * 经纪人列表
     */
    String agent_list = "/action/user/agent/list";

    /**
     * 上传图片
     */
    //上传身份证
    String upload_id_card_icon = "/action/user/idCard/upload";
    //上传司机证
    String upload_driver_licence_icon = "/action/user/driveLicence/upload";
    //上传经营许可证
    String upload_bisiness_licence_icon = "/action/user/bisLicence/upload";
    /**
     * Differs from add_update_driver_licence_photo only by Driving versus Drive in the segment, so
     * check the exact segment before reusing either.
     */
    String add_update_driving_licence_photo = "/action/vehicleDrivingPhoto/upload";
    String add_update_car_photo = "/action/vehiclePhoto/upload";
    /**
     * User-level driving licence upload; its segment name differs from the driveLicence path of
     * upload_driver_licence_icon.
     */
    String upload_driving_licence_icon = "/action/user/drivingLicence/upload";

    /**
     * Avatar, generic image-type upload and profile update for the signed-in user, all under
     * /action/user.
     */
    String upload_person_icon = "/action/user/avator/upload";
    String upload_icon = "/action/user/image-type/upload";
    String upload_person_info = "/action/user/info/update";


    /**
     * 经纪人
     */
    String getAgentPhone = "/action/user/agent/phone";
    /**
     * 发布货源
     */
    String add_good = "/action/user/cargoInfo/fabu";
    /**
     * 发布车源
     */
    String add_car = "/action/user/vehicleInfo/fabu";
    /**
     * 司机报班
     */
    String add_driver_job_info = "/action/user/driverJob/add";
    /**
     * 车主招聘列表（我发布的推荐）
     */
    String get_owner_work_info_list = "/action/user/driverJob/owner/list";

    /**
     * 车主取消招聘
     */
    String delete_owner_work_info = "/action/user/driverJob/owner/del";
    /**
     * 车主重发招聘
     */
    String re_send_owner_work_info = "/action/user/driverJob/owner/cf";

    /**
     * 车主修改招聘
     */
    String update_owner_work_info = "/action/user/driverJob/mod";


    /**
     * This and the following contract paths share /action/user/contract. agreeCancelContract
     * repeats this cancel path plus /argee as its own literal, so editing one does not update the
     * other.
     */
    String cancelSourceContract = "/action/user/contract/cancle";

    /**
     * Repost and close of a cargo record, next to removeHistoryGood's /del under
     * /action/user/cargo.
     */
    String reSendSource = "/action/user/cargo/repest";

    String reCloseSource = "/action/user/cargo/close";

    String agreeCancelContract = "/action/user/contract/cancle/argee";

    String carDoContract = "/action/user/contract/excetuing";

    String carFinishContract = "/action/user/contract/applyFinish";

    String goodFinishContract = "/action/user/contract/finish";

    String publishSecondHandCar = "/action/second/hand/car/add";

    /**
     * Goods lists split in two: auction/cargo for joined sources and fabu/cargo for published
     * ones.
     */
    String get_mine_join_goods_source_list = "/action/user/auction/cargo/list";
    String get_mine_goods_source_list = "/action/user/fabu/cargo/list";

    String get_good_list = "/action/user/cargo/list";

    String carConfirmContract = "/action/user/contract/confirm";

    /**
     * Contract lists come in unFinish and finish pairs: the /action/user pair here and the
     * /action/vehicle pair below.
     */
    String getOrderUnComplete = "/action/user/unFinish/contract/list";

    String getOrderComplete = "/action/user/finish/contract/list";

    String getJoinUnComplete = "/action/vehicle/unFinish/contract/list";

    String getJoinComplete = "/action/vehicle/finish/contract/list";

    String refuseCancelSourceContract = "/action/user/contract/refuse";

    String getSignedContactDetail = "/action/user/contractInfo/get";

    String sear_good_list = "/action/user/cargo/search";

    /**
     * Holds the same path as get_user_info_ye, but as a separate literal, so editing one leaves
     * the other unchanged.
     */
    String getBalance = "/action/user/balance/get";

    String cargo_auction = "/action/user/cargo/auction";

    String get_car_list = "/action/user/vehicle/list";

    String sear_car_list = "/action/user/vehicle/search";

    /**
     * The cargo loop list and its list01 variant; get_car_list_loop and get_SOS_loop follow the
     * same loop naming.
     */
    String get_good_list_loop = "/action/user/cargo/loop/list";

    String get_good_list_loop01 = "/action/user/cargo/loop/list01";


    String get_car_list_loop = "/action/user/vehicle/loop/list";

    String get_SOS_loop = "/action/user/loop/sos";

    String sign_contract_data = "/action/user/sponContract";

    String getSignContactData = "/action/user/sponContract/getInfo";

    String publishSOS = "/action/user/driver/sos";

    String get_notice_list = "/action/user/message/list";

    String get_near_list = "/action/user/mine/around/list";

    /**
     * The four L constants hold the same /action/userRoute/cargo paths as addCargoRoad through
     * getCargoRoad, each pair as two independent equal literals.
     */
    String addCargoRoadL = "/action/userRoute/cargo/add";

    String editCargoRoadL = "/action/userRoute/cargo/mod";

    String delCargoRoadL = "/action/userRoute/cargo/del";

    String getCargoRoadL = "/action/userRoute/cargo/list";

    String addCargoRoad = "/action/userRoute/cargo/add";

    String editCargoRoad = "/action/userRoute/cargo/mod";

    String delCargoRoad = "/action/userRoute/cargo/del";

    String getCargoRoad = "/action/userRoute/cargo/list";

    /**
     * These route lists use /action/user/route, a different prefix from the /action/userRoute
     * paths above.
     */
    String getCargoRoadGood = "/action/user/route/cargo/list";

    String getCargoRoadGoodL = "/action/user/route/vehicle/list";

    String checkVersion = "/action/admin/version";

    String upload_location = "/action/user/addr/up";

    String getUserInfoForHx = "/action/user/find/hxUser/list";

    String uploadMisdeeds = "/action/user/records/submit";

    /**
     * Dictionary, global variable and zone lookups share /action/system.
     */
    String dict = "/action/system/dict/list";

    String global_var = "/action/system/globalVar";

    String zone_list = "/action/system/zone/list";

    /**
     * Built at compile time from get_car_user_info as /action/user/find/vehicle/list.
     * get_car_master_info holds the same literal but is not referenced, so only edits to
     * get_car_user_info flow into this value.
     */
    String get_car_master_cars_list = get_car_user_info + "/vehicle/list";
}
