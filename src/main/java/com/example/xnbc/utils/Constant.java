/*
 * Collects the app's shared string constants: server endpoint URLs, each built by appending an API
 * path to one base address, plus a preference key, a broadcast action and event names. Nothing
 * here holds state or logic; callers read the fields directly.
 */
package com.example.xnbc.utils;

/**
 * Fields in an interface are implicitly public static final, and because each value is a constant
 * expression of string literals, the Java compiler inlines it into every class that reads it, so
 * editing a value only takes effect in classes that are recompiled.
 */
public interface Constant {

    /**
     * Base address for every Url_ constant below; for example, Url_Login resolves to this value
     * followed by /api/member/login, so changing the host here moves all endpoints at once.
     */
    String Bean="https://api.service.example";
    //注册 getCode
    String Url_Register_Code=Bean+"/api/member/getCode";
    //注册 register
    String Url_Register=Bean+"/api/member/register";
    //登录 login
    String Url_Login=Bean+"/api/member/login";
    //忘记密码
    String Url_ForgetPwd=Bean+"/api/member/lostLostPassword";
    //获取会员权益
    String Url_GetVipMsg=Bean+"/api/member/getMemberVip";
    //支付宝支付
    String Url_AliPay=Bean+"/api/order/order/aliPay";
    //微信支付
    String Url_WxPay=Bean+"/api/order/order/wxAppPay";
    //获取上传图片
    String Url_GetImgFile=Bean+"/api/common/upload";
    //获取多个上传图片
    String Url_GetImgFiles=Bean+"/api/common/uploads";
    //微信支付
    String Url_UserBuy=Bean+"/api/pay/unifiedOrder";
    //认证、获取信息
    String Url_ApplyInvestDetail=Bean+"/api/member/getAuth";
    //认证投资人
    String Url_ApplyInvestSubmit=Bean+"/api/member/authInvestor";
    //认证机构
    String Url_ApplyServerSubmit=Bean+"/api/member/addOrgan";
    //认证政务
    String Url_GetGovernmeApply=Bean+"/api/member/addGovernmentApply";
    //认证项目
    String Url_ApplyProductSubmit=Bean+"/api/member/authEstp";
    //认证专家
    String Url_ApplyExpertSubmit=Bean+"/api/member/authExpert";
    //获取登录用户信息
    String Url_GetMineMsg=Bean+"/api/member/getUserInfo";
    /**
     * Several endpoints share a path: Url_GetHomeDataThree and Url_GetMeetList both end in
     * /api/member/getRoadShow, and Url_GetInvestTop, Url_GetServerCateFour and
     * Url_GetServerCateFive all end in /api/member/getClasses, so pointing one of them elsewhere
     * leaves the others unchanged. This one, unlike Url_GetMineMsg, sits under /api/miniapp.
     */
    String Url_GetIdenMsg=Bean+"/api/miniapp/getAuthInfo";
    //修改密码
    String Url_Update_Pwd=Bean+"/api/member/user/changePwd";
    //注销账户
    String Url_MineCancel=Bean+"/api/member/user/delFlag";
    //获取关注列表
    String Url_GetMineCollect=Bean+"/api/member/myCollect";
    //获取联系我们列表
    String Url_GetMineContact=Bean+"/api/member/contactMe";
    //取消关注
    String Url_GetDetailCollect=Bean+"/api/member/addCollect";
    //申请联系我们
    String Url_GetDetailContact=Bean+"/api/member/addContact";
    //同意获取联系
    String Url_MineContactAgree=Bean+"/api/member/agree";
    //撤销取消联系
    String Url_MineContactCancel=Bean+"/api/member/cancelContact";
    //获取浏览列表
    String Url_MineHistory=Bean+"/api/member/myHistory";
    //获取系统消息类型
    String Url_GetMineMsgType=Bean+"/api/member/getMessageClass";
    //获取系统消息列表
    String Url_GetMineMsgList=Bean+"/api/member/getMessageByClassId";
    //获取系统消息详情
    String Url_GetMineMsgDetail=Bean+"/api/member/getMessageInfo";
    //获取关于我们  客服电话和关于我们
    String Url_GetMineAbout=Bean+"/api/miniapp/getAboutUs";
    //意见反馈
    String Url_GetMineSuggest=Bean+"/api/miniapp/addFeedback";
    //获取搜索热词
    String Url_GetSearchHot=Bean+"/api/member/getSearchWord";
    //获取首页
    String Url_GetHomeData=Bean+"/api/miniapp/getNewItemsList";
    //获取首页banner
    String Url_GetHomeBanner=Bean+"/api/member/getBanners";
    //获取首页
    String Url_GetHomeDataTwo=Bean+"/api/member/getFirstGovernment";
    //获取首页
    String Url_GetHomeDataThree=Bean+"/api/member/getRoadShow";
    //获取首页公告列表
    String Url_GetHomeNotice=Bean+"/api/member/getNotices";
    //首页公告详情
    String Url_GetHomeNoticeDetail=Bean+"/api/member/getNoticeInfo";
    //获取 投资人场景顶部列表
    String Url_GetInvestTop=Bean+"/api/member/getClasses";
    //获取 投资人列表
    String Url_GetInvestList=Bean+"/api/member/getInvestment";
    //获取 投资人详情
    String Url_GetInvestDetail=Bean+"/api/member/getInvestmentInfo";
    //获取 政务支持大类
    String Url_GetServerCateOne=Bean+"/api/member/getGovernmentClassList";
    //获取 政务所有列表
    String Url_GetGovernmeList=Bean+"/api/member/getGovernmentList";
    //获取 政务详情
    String Url_GetGovernmeDetail=Bean+"/api/member/getGovernmentInfo";
    //获取 项目列表
    String Url_GetProjectList=Bean+"/api/member/getItemsList";
    //获取 项目详情
    String Url_GetProjectDetail=Bean+"/api/member/getItemsInfo";
    //获取 专家列表
    String Url_GetExpertList=Bean+"/api/member/expertList";
    //获取 专家详情
    String Url_GetExpertDetail=Bean+"/api/member/expertInfo";
    //获取 路演列表
    String Url_GetMeetList=Bean+"/api/member/getRoadShow";
    //获取 路演会议详情
    String Url_GetMeetDetail=Bean+"/api/member/getRoadshowInfo";
    //获取 悬赏列表
    String Url_GetSkillList=Bean+"/api/member/getTaskListByClassId";
    //获取 悬赏详情
    String Url_GetSkillDetail=Bean+"/api/member/getTaskInfo";
    //提交悬赏
    String Url_GetSkillSubmit=Bean+"/api/member/addTask";
    //更新悬赏
    String Url_GetSkillComplete=Bean+"/api/member/updateTaskInfo";
    //获取 机构服务大类
    String Url_GetServerCateTwo=Bean+"/api/member/getTaskClassList";
    //获取 机构服务大类
    String Url_GetServerCateThree=Bean+"/api/miniapp/getOrganSmallClass";
    //获取 机构服务大类
    String Url_GetServerCateFour=Bean+"/api/member/getClasses";
    //获取 机构服务大类
    String Url_GetServerCateFive=Bean+"/api/member/getClasses";
    //获取 路演服务大类
    String Url_GetServerCateSix=Bean+"/api/member/getRoadshowClass";
    //获取 机构服务列表
    String Url_GetServerList=Bean+"/api/member/getOrganListByClassId";
    //获取 机构服务详情
    String Url_GetServerDetail=Bean+"/api/member/getOrganInfo";
    //获取 项目认证 所属行业
    String Url_ApplyProductTag=Bean+"/api/member/getproTag";
    //微信登录
    String Url_LoginWxCode=Bean+"/api/miniapp/user/getUser";
    //添加微信号
    String Url_UpdateMineSetting=Bean+"/api/member/addUser";
    //修改卡号
    String Url_UpdateAccountNum=Bean+"/api/member/user/changeCard";
    //常用语
    String SP_Login="isLogin";
    /**
     * Used by PayUtils.aliPay as the Intent action of the payment-result broadcast, which carries
     * an int extra named apply_result; a receiver gets that broadcast only if it registers for
     * this exact action string.
     */
    String APPLY="Apply_AliPay";
    //刷新收藏列表
    String Event_collect_update="collectUpdate";
    //改变收藏页面数据
    String Event_collect_change="collectChange";
    //刷新历史列表
    String Event_history_change="historyChange";
    /**
     * The Event_ values are plain string identifiers; two constants with the same text could not
     * be told apart by string comparison, so each new one needs distinct text.
     */
    String Event_apply_invest="applyInvest";
    String Event_apply_project="applyProject";
    /**
     * The value is applySubmit while the field is spelled Event_apply_sumit; refer to it by the
     * field name exactly as written.
     */
    String Event_apply_sumit="applySubmit";
    //提交悬赏成功
    String Event_skill_publish="skillPublish";
    /**
     * Likewise, Event_bind_phone holds the text bindhone, so the field name and its value do not
     * match letter for letter.
     */
    String Event_bind_phone="bindhone";
    String Event_user_logout="userLogout";
    String Event_user_phone="userPhone";
    String Event_user_name="userName";
    String Event_mine_account_num="mineAccountNum";
    String Event_mine_buy="mineBuy";
    //刷新购买页面
    String Event_user_buy="userBuy";
    //刷新投资期限页面
    String Event_invest_term="investTerm";
    //绑定微信刷新注册页面
    String Event_login_wx="wxLogin";
    //更新我的消息页面
    String Event_user_msg="userMsg";
}
