/*
 * Defines the relative request paths the app sends its server calls to, as public static final
 * strings grouped under banner comments by screen tab. Every value starts with either
 * ycdj/a/dj/service/ or app/user/ and carries no scheme, host or leading slash, so a base address
 * has to be joined on elsewhere. Each field is a compile-time constant that Java copies into the
 * classes that read it, so those classes must be recompiled after a value changes. Because the
 * class extends BaseUrlConstant, static members declared there can also be reached through this
 * class name.
 */
package com.cl.yldangjian.constant;

/**
 * 请求地址
 */
public class UrlConstant extends BaseUrlConstant {

    //登录-根据密码登录/ycdj/a/dj/service/login/userLogin[POST]
    public static final String LOGIN_BY_PASS_URL = "ycdj/a/dj/service/login/userLogin";

    //获取字典接口/ycdj/a/dj/service/dict/dictList[POST]
    public static final String DICT_LIST_URL = "ycdj/a/dj/service/dict/dictList";

    //修改用户名/app/user/updateUserName[POST]
    public static final String UPDATE_USER_NAME_URL = "app/user/updateUserName";

    //注册用户/app/user/registUser[POST]
    public static final String REGIST_USER_URL = "app/user/registUser";

    //忘记密码/app/user/forgotPassword[POST]
    public static final String GET_NEW_PASS_URL = "app/user/forgotPassword";

    //获取验证码/app/user/getVerifyCode[POST]
    public static final String GET_REGIST_CODE_URL = "app/user/getVerifyCode";

    //Tab4-获取系统信息/ycdj/a/dj/service/system/getUser[POST]
    public static final String GET_USER_INFO_URL = "ycdj/a/dj/service/system/getUser";

    /**
     * 主页面======================================================================================
     */
    //主要-红色动态/ycdj/a/dj/service/news/list[POST]
    public final static String MAIN_SUB_1_URL = "ycdj/a/dj/service/news/list";

    /**
     * Holds exactly the same news/list path as MAIN_SUB_1_URL; the two constants differ only in
     * name, so changing one leaves the other on the old path.
     */
    public final static String MAIN_SUB_2_URL = "ycdj/a/dj/service/news/list";

    /**
     * Same app/user/getAbout path as ABOUT_US_URL near the end of the class, and one of the
     * constants on the app/user prefix rather than ycdj/a/dj/service.
     */
    public final static String MAIN_TAB_2_URL = "app/user/getAbout";


    /*======================================================================================*/


    /**
     * TAB1===========================================================================================
     */
    //党建动态
    //详情/ycdj/a/dj/service/news/view[POST]
    //保存点赞接口/ycdj/a/dj/service/news/updateAgreeSum[POST]
    public static final String TAB1_DANG_JIAN_DONG_TAI_DETAIL_URL = "ycdj/a/dj/service/news/view";
    /**
     * Sits beside the news/view detail path in the same news folder; its last segment names an
     * update to the agree count.
     */
    public static final String TAB1_DANG_JIAN_DONG_TAI_DETAIL_SAVE_UPVOTE_URL = "ycdj/a/dj/service/news/updateAgreeSum";

    //添加报名
    public static final String TAB1_HUO_DONG_SAVE_BAO_MING_URL = "ycdj/a/dj/service/activity/enterName";



    //党费缴纳
    //党员类型/ycdj/a/dj/service/partyFee/getMemberType[POST]
    //计算/ycdj/a/dj/service/partyFee/getPaySum[POST]
    //保存缴费订单(阿里支付)/ycdj/a/dj/service/partyFee/order[POST]
    //保存缴费订单接口(银联支付)/ycdj/a/dj/service/unionPay/order[POST]
    public final static String TAB1_DANG_FEI_MEMBER_TYPE_URL = "ycdj/a/dj/service/partyFee/getMemberType";
    /**
     * Calculation step of the fee group, sending to getPaySum in the same partyFee folder as
     * getMemberType above.
     */
    public final static String TAB1_DANG_FEI_JISUAN_URL = "ycdj/a/dj/service/partyFee/getPaySum";
    /**
     * Order save in the partyFee folder; the comment above ties this constant to one payment
     * channel and the next constant to another.
     */
    public final static String TAB1_DANG_FEI_SAVE_ORDER_ALI_URL = "ycdj/a/dj/service/partyFee/order";
    /**
     * Unlike the other fee paths, this order save lives in the unionPay folder rather than
     * partyFee, so the two order paths differ in folder as well as in name.
     */
    public final static String TAB1_DANG_FEI_SAVE_ORDER_UNION_URL = "ycdj/a/dj/service/unionPay/order";


    //列表-详情-评论-点赞
    //列表/ycdj/a/dj/service/topic/topicList[POST]
    //详情/ycdj/a/dj/service/topic/topicDetail[POST]
    //获取评论表修改/ycdj/a/dj/service/topicReply/topicReplyList[POST]
    //评论详情/ycdj/a/dj/service/topicReply/replyList[POST]
    //新增评论/ycdj/a/dj/service/topicReply/addTopicReply[POST]
    //新增点赞接口/ycdj/a/dj/service/topicReply/addAgreeSum[POST]
    public static final String TAB1_HU_DONG_PING_LUN_URL = "ycdj/a/dj/service/topic/topicList";
    /**
     * Detail path for an entry from the topicList path above, in the same topic folder.
     */
    public static final String TAB1_HU_DONG_PING_LUN_DETAIL_URL = "ycdj/a/dj/service/topic/topicDetail";
    /**
     * First path in the topicReply folder; every remaining constant in this group shares that
     * folder.
     */
    public static final String TAB1_HU_DONG_PING_LUN_DETAIL_REPLY_URL = "ycdj/a/dj/service/topicReply/topicReplyList";
    /**
     * Points at topicReply/replyList, a separate path from topicReplyList above despite the
     * similar segment names.
     */
    public static final String TAB1_HU_DONG_PING_LUN_DETAIL_REPLY_DETAIL_URL = "ycdj/a/dj/service/topicReply/replyList";
    /**
     * Agree-count addition for replies; the declaration order here differs from the comment list
     * above, where addTopicReply comes before addAgreeSum.
     */
    public static final String TAB1_HU_DONG_PING_LUN_DETAIL_REPLY_DETAIL_DIAN_ZAN_URL = "ycdj/a/dj/service/topicReply/addAgreeSum";
    /**
     * Posts a new reply through addTopicReply; this name uses PINGLUN where its neighbours use
     * REPLY for the same folder.
     */
    public static final String TAB1_HU_DONG_PING_LUN_DETAIL_PINGLUN_URL = "ycdj/a/dj/service/topicReply/addTopicReply";

    /*---------------------------------------------------------------------------------*/
    //Tab1-在线学习-Sub2-列表(我的学习-我的活动)/ycdj/a/dj/service/courseInfo/listMyCourseInfo[POST]
    //Tab2-在线学习-Sub1-列表(学习园地-党风廉洁)/ycdj/a/dj/service/courseInfo/listCourseInfo[POST]
    //Tab3-在线学习-Sub3-列表(职业教育)/ycdj/a/dj/service/courseInfo/listCourseInfo[POST]
    public static final String TAB1_ZAI_XIAN_XUE_XI_2_SUB_URL = "ycdj/a/dj/service/courseInfo/listMyCourseInfo";
    /**
     * The 2_SUB constant above takes listMyCourseInfo and this 1_SUB one takes listCourseInfo;
     * this value is also identical to TAB1_RE_MEN_KE_JIAN_URL further down, and every path from
     * here through that constant sits in the courseInfo folder.
     */
    public static final String TAB1_ZAI_XIAN_XUE_XI_1_SUB_URL = "ycdj/a/dj/service/courseInfo/listCourseInfo";

    //在线学习-1-党风类型数据/ycdj/a/dj/service/courseInfo/listCourseInfoType[POST]
    //在线学习-3-职教类型数据/ycdj/a/dj/service/courseInfo/listCourseInfoType [POST]
    public static final String TAB1_ZAI_XIAN_XUE_XI_1_TYPE_URL = "ycdj/a/dj/service/courseInfo/listCourseInfoType";

    //【Tab1】在线学习-详情/ycdj/a/dj/service/courseInfo/courseInfoDetail[POST]
    //【Tab1】保存心得体会/ycdj/a/dj/service/courseInfo/submitExperience[POST]
    //【Tab1】课件学习-调此接口/ycdj/a/dj/service/courseInfo/doStudy[POST]
    public static final String TAB1_ZAI_XIAN_XUE_XI_DETAIL_URL = "ycdj/a/dj/service/courseInfo/courseInfoDetail";
    /**
     * Sends text to submitExperience, in the same courseInfo folder as the detail path above.
     */
    public static final String TAB1_ZAI_XIAN_XUE_XI_DETAIL_XINDE_URL = "ycdj/a/dj/service/courseInfo/submitExperience";
    /**
     * Per the comment above, courseware study calls go to doStudy, kept separate from the
     * experience submission.
     */
    public static final String TAB1_ZAI_XIAN_XUE_XI_DETAIL_STUDY_URL = "ycdj/a/dj/service/courseInfo/doStudy";

    //【Tab2】考试列表接口/ycdj/a/dj/service/courseInfo/listExam[POST]
    //考试详情接口/ycdj/a/dj/service/courseInfo/examDetail[POST]
    //开始考试/ycdj/a/dj/service/courseInfo/beginExam[POST]
    //考试下一题/ycdj/a/dj/service/courseInfo/nextExamSjst[POST]
    //交卷提交所有答案/ycdj/a/dj/service/courseInfo/submitExamSjsc
    public static final String TAB1_ZAI_XIAN_KAO_SHI_URL = "ycdj/a/dj/service/courseInfo/listExam";
    /**
     * Detail path for an entry from the listExam path above.
     */
    public static final String TAB1_ZAI_XIAN_KAO_SHI_DETAIL_URL = "ycdj/a/dj/service/courseInfo/examDetail";
    /**
     * Starts an exam via beginExam; the comments above list it before nextExamSjst and
     * submitExamSjsc, giving the order begin, next question, hand in.
     */
    public static final String TAB1_ZAI_XIAN_KAO_SHI_START_URL = "ycdj/a/dj/service/courseInfo/beginExam";
    /**
     * Fetches the next question through nextExamSjst, the middle step of that listed sequence.
     */
    public static final String TAB1_ZAI_XIAN_KAO_SHI_NEXT_URL = "ycdj/a/dj/service/courseInfo/nextExamSjst";
    /**
     * Hands in all answers at once through submitExamSjsc, the last step of the sequence.
     */
    public static final String TAB1_ZAI_XIAN_KAO_SHI_JIAOJUAN_URL = "ycdj/a/dj/service/courseInfo/submitExamSjsc";

    //【Tab3】我的考试/ycdj/a/dj/service/courseInfo/myExamList[POST]
    //学手排行/ycdj/a/dj/service/courseInfo/listStudyTime[POST]
    //考试成绩/ycdj/a/dj/service/courseInfo/viewGrade[POST]
    public static final String TAB1_WO_DE_KAO_SHI_URL = "ycdj/a/dj/service/courseInfo/myExamList";
    /**
     * Ranking list from listStudyTime, sharing the courseInfo folder with the exam paths.
     */
    public static final String TAB1_XUE_XI_PAI_HANG_URL = "ycdj/a/dj/service/courseInfo/listStudyTime";
    /**
     * Reads exam results from viewGrade in the courseInfo folder.
     */
    public static final String TAB1_KAO_SHI_CHENG_JI_URL = "ycdj/a/dj/service/courseInfo/viewGrade";


    //【Tab4】职教类型list
    public static final String TAB1_RE_MEN_KE_JIAN_TYPE_URL = "ycdj/a/dj/service/courseInfo/listCourseInfoType";
    /**
     * Identical path to TAB1_ZAI_XIAN_XUE_XI_1_SUB_URL, just as the type constant above matches
     * TAB1_ZAI_XIAN_XUE_XI_1_TYPE_URL; editing one of a pair leaves the other on the old path.
     */
    public static final String TAB1_RE_MEN_KE_JIAN_URL = "ycdj/a/dj/service/courseInfo/listCourseInfo";
    /*---------------------------------------------------------------------------------*/

    //【Tab2】列表反馈/ycdj/a/dj/service/ask/askList[POST]
    //反馈枚举/ycdj/a/dj/service/ask/askChoose[POST]
    //发表反馈-反馈保存/ycdj/a/dj/service/ask/saveAsk[POST]
    public static final String TAB1_ZAI_XIAN_ZI_XUN_URL = "ycdj/a/dj/service/ask/askList";
    /**
     * askDetail is declared here although the comment above lists only askList, askChoose and
     * saveAsk; it reads one entry from the ask folder.
     */
    public static final String TAB1_ZAI_XIAN_ZI_XUN_DETAIL_URL = "ycdj/a/dj/service/ask/askDetail";
    /**
     * Choice list from askChoose, which the comment above calls the feedback enumeration; it
     * shares the DANGZUZHI suffix with TAB4_DANG_ZU_ZHI_GUAN_LI_DANGZUZHI_URL, which points at
     * party/chooseParentParty instead.
     */
    public static final String TAB1_ZAI_XIAN_ZI_XUN_DANGZUZHI_URL = "ycdj/a/dj/service/ask/askChoose";
    /**
     * Saves a new entry through saveAsk in the ask folder.
     */
    public static final String TAB1_ZAI_XIAN_ZI_XUN_ADD_URL = "ycdj/a/dj/service/ask/saveAsk";

    //【Tab4 组织生活】
    //从我的活动 到列表 到详情
    public final static String TAB1_ZU_ZHI_SHENG_HUO_2_URL = "ycdj/a/dj/service/activity/myActivityList";
    /**
     * Same activity/list path as TAB4_HUO_DONG_GUAN_LI_URL in the TAB4 section.
     */
    public final static String TAB1_ZU_ZHI_SHENG_HUO_1_URL = "ycdj/a/dj/service/activity/list";
    /**
     * Detail path in the activity folder, the last stop in the my-activity, list, detail flow
     * named above the group.
     */
    public final static String TAB1_ZU_ZHI_SHENG_HUO_DETAIL_URL = "ycdj/a/dj/service/activity/activityDetail";

    //当前登录者上报查看/ycdj/a/dj/service/news/viewReply[POST]
    //当前登录者上报/ycdj/a/dj/service/news/saveReply[POST]
    //特定人员上报/ycdj/a/dj/service/news/saveReport[POST]
    //我的上报-列表/ycdj/a/dj/service/news/reportList[POST]
    public final static String TAB1_SAVE_JU_BAO_1_URL = "ycdj/a/dj/service/news/saveReport";
    /**
     * Report list from news/reportList; all four report paths here share the news folder with the
     * news list and detail constants.
     */
    public final static String TAB1_WO_DE_JU_BAO_URL = "ycdj/a/dj/service/news/reportList";
    /**
     * Posts to saveReply, which the comment above ties to the logged-in user's own report.
     */
    public final static String TAB1_WO_DE_JU_BAO_REPLY_URL = "ycdj/a/dj/service/news/saveReply";
    /**
     * Reads from viewReply, the view counterpart to saveReply above.
     */
    public final static String TAB1_WO_DE_JU_BAO_DETAIL_URL = "ycdj/a/dj/service/news/viewReply";


    /**
     * TAB2==========================================================================================
     */
    //【Tab1】志愿服务队活动: /ycdj/a/dj/service/volunteerActivity/volunteerActivityList[POST]
    //【Tab2】我参加的志愿服务: /ycdj/a/dj/service/volunteerActivity/memberActivityList[POST]
    public final static String TAB2_ZHI_YUAN_FU_WU_ADD_URL = "ycdj/a/dj/service/volunteerActivity/saveVolunteerActivity";
    /**
     * List for the Tab1 screen in the comment above; the ADD constant just above is the one in
     * this group pointing at a save path.
     */
    public final static String TAB2_ZHI_YUAN_FU_WU_1_URL = "ycdj/a/dj/service/volunteerActivity/volunteerActivityList";
    /**
     * Lists the activities the user has joined, via memberActivityList.
     */
    public final static String TAB2_ZHI_YUAN_FU_WU_2_URL = "ycdj/a/dj/service/volunteerActivity/memberActivityList";
    //【Tab3】新增志愿者培育/ycdj/a/dj/service/volunteer/saveVolunteer[POST]

    public final static String TAB2_ZHI_YUAN_ZHE_ADD_URL = "ycdj/a/dj/service/volunteer/saveVolunteer";

    //【Tab1】志愿服务队活动-详情:/ycdj/a/dj/service/volunteerActivity/volunteerActivityDetail[POST]

    //【Tab2】志愿服务队活动-报名:/ycdj/a/dj/service/volunteerActivity/saveVolunteerEnroll[POST]
    public final static String TAB2_ZHI_YUAN_HUO_DONG_DETAIL_URL = "ycdj/a/dj/service/volunteerActivity/volunteerActivityDetail";
    /**
     * Enrollment save in the volunteerActivity folder, the same folder as the detail path above.
     */
    public final static String TAB2_ZHI_YUAN_HUO_DONG_BAOMING_URL = "ycdj/a/dj/service/volunteerActivity/saveVolunteerEnroll";

    //【Tab3】志愿者风采/ycdj/a/dj/service/volunteer/volunteerIntegralList[POST]
    //【Tab3】人员详情信息/ycdj/a/dj/service/volunteer/getVolunteer[POST]
    public final static String TAB2_ZHI_YUAN_ZHE_FENG_CAI_URL = "ycdj/a/dj/service/volunteer/volunteerIntegralList";
    /**
     * Detail for one person from getVolunteer, in the volunteer folder like the list above it
     * rather than volunteerActivity.
     */
    public final static String TAB2_ZHI_YUAN_ZHE_FENG_CAI_DETAIL_URL = "ycdj/a/dj/service/volunteer/getVolunteer";

    //直播
    //直播列表/ycdj/a/dj/service/broadcast/listBroadcast[POST]
    //▶【Tab为列表内内容】点击 1赞 /ycdj/a/dj/service/broadcast/clickPip[POST]
    //新增直播/ycdj/a/dj/service/broadcast/startBroadcast[POST]
    //查看直播者人数/ycdj/a/dj/service/broadcast/viewBroadcast[POST]
    //退出/ycdj/a/dj/service/broadcast/backBroadcast[POST]
    public final static String TAB2_ZHI_BO_URL = "ycdj/a/dj/service/broadcast/listBroadcast";
    /**
     * Like call clickPip in the broadcast folder; TAB3_SHE_QU_DONG_TAI_DETAIL_ZAN_URL uses a
     * segment of the same name under communityNews.
     */
    public final static String TAB2_ZHI_BO_ZAN_URL = "ycdj/a/dj/service/broadcast/clickPip";
    /**
     * Starts a broadcast through startBroadcast, which the comment above calls adding a live
     * stream.
     */
    public final static String TAB2_ZHI_BO_ADD_URL = "ycdj/a/dj/service/broadcast/startBroadcast";
    /**
     * Reads the viewer count via viewBroadcast.
     */
    public final static String TAB2_ZHI_BO_SEE_URL = "ycdj/a/dj/service/broadcast/viewBroadcast";
    /**
     * Exit call through backBroadcast.
     */
    public final static String TAB2_ZHI_BO_EXIT_URL = "ycdj/a/dj/service/broadcast/backBroadcast";


    //【Tab1】推荐志愿者活动/ycdj/a/dj/service/volunteerActivity/recommendVolunteerActivityList

    //【Tab4】积分对换-1-积分商品列表/ycdj/a/dj/service/integralCommodity/integralStandardList[POST]
    //积分兑换-2-兑换/ycdj/a/dj/service/integralCommodityRecord/saveIntegralCommodityRecord[POST]
    //兑换记录/ycdj/a/dj/service/integralCommodityRecord/integralCommodityRecordList[POST]
    //积分规则/ycdj/a/dj/service/integralRecord/memberIntegralForCommodity[POST]
    public final static String TAB2_TUI_JIAN_HUO_DONG_URL = "ycdj/a/dj/service/volunteerActivity/recommendVolunteerActivityList";
    /**
     * Item list for points redemption, from integralStandardList in the integralCommodity folder.
     */
    public final static String TAB2_JI_FEN_DUI_HUAN_1_URL = "ycdj/a/dj/service/integralCommodity/integralStandardList";
    /**
     * The 2 in this name goes with the record list path, while the redemption save that the
     * comment above numbers 2 is TAB2_JI_FEN_DUI_HUAN_DUI_HUAN_URL.
     */
    public final static String TAB2_JI_FEN_DUI_HUAN_2_URL = "ycdj/a/dj/service/integralCommodityRecord/integralCommodityRecordList";
    /**
     * Saves a redemption record; shares the integralCommodityRecord folder with the record list
     * above.
     */
    public final static String TAB2_JI_FEN_DUI_HUAN_DUI_HUAN_URL = "ycdj/a/dj/service/integralCommodityRecord/saveIntegralCommodityRecord";
    /**
     * Per the comment above this is the points-rule call, in the integralRecord folder alongside
     * the points-management paths that follow.
     */
    public final static String TAB2_JI_FEN_DUI_HUAN_URL = "ycdj/a/dj/service/integralRecord/memberIntegralForCommodity";

    //【Tab3】积分管理-根据个人拥有积分事件累加/ycdj/a/dj/service/integralRecord/memberIntegral[POST]
    //积分列表/ycdj/a/dj/service/integralRecord/memberIntegralList[POST]
    public final static String TAB2_JI_FEN_GUAN_LI_ME_URL = "ycdj/a/dj/service/integralRecord/memberIntegral";
    /**
     * Points list from memberIntegralList, next to the per-member total from memberIntegral above.
     */
    public final static String TAB2_JI_FEN_GUAN_LI_URL = "ycdj/a/dj/service/integralRecord/memberIntegralList";

    /**
     * TAB3========================================================================================
     */
//    【Tab1】-社区动态1:  /ycdj/a/dj/service/communityNews/listCommunityNews[POST]
//   【Tab1】 点赞/ycdj/a/dj/service/communityNews/clickPip[POST]
//     【Tab2】-社区动态2:/ycdj/a/dj/service/communityNews/movieList[POST]
//     【Tab2】点赞/ycdj/a/dj/service/communityNews/clickMoviePip[POST]
    public final static String TAB3_SHE_QU_DONG_TAI_1_URL = "ycdj/a/dj/service/communityNews/listCommunityNews";
    /**
     * Second community feed from movieList; the _1_ and _2_ constants match the Tab1 and Tab2
     * entries of the comment above.
     */
    public final static String TAB3_SHE_QU_DONG_TAI_2_URL = "ycdj/a/dj/service/communityNews/movieList";
    /**
     * Detail path for entries in the community feeds, in the same communityNews folder.
     */
    public final static String TAB3_SHE_QU_DONG_TAI_DETAIL_URL = "ycdj/a/dj/service/communityNews/CommunityNewsDetail";
    /**
     * View call for a video entry via viewMovie.
     */
    public final static String TAB3_SHE_QU_DONG_TAI_MOVIE_PLAY_URL = "ycdj/a/dj/service/communityNews/viewMovie";
    /**
     * Like call for the listCommunityNews feed via clickPip; the video feed uses clickMoviePip
     * below.
     */
    public final static String TAB3_SHE_QU_DONG_TAI_DETAIL_ZAN_URL = "ycdj/a/dj/service/communityNews/clickPip";
    /**
     * Like call for the movieList feed via clickMoviePip.
     */
    public final static String TAB3_SHE_QU_DONG_TAI_MOVIE_ZAN_URL = "ycdj/a/dj/service/communityNews/clickMoviePip";


    //在线预定-场地列表-我的预定-预定
    public final static String TAB3_ZAI_XIAN_YU_DING_PLACE_URL = "ycdj/a/dj/service/communityNews/placeList";
    /**
     * My-bookings list from myBookingPlace; all three booking paths sit in the communityNews
     * folder.
     */
    public final static String TAB3_ZAI_XIAN_YU_DING_URL = "ycdj/a/dj/service/communityNews/myBookingPlace";
    /**
     * Saves a booking via bookingPlace; written static final where its neighbours write final
     * static, which Java treats alike.
     */
    public static final String TAB3_ZAI_XIAN_YU_DING_BOOKING_URL = "ycdj/a/dj/service/communityNews/bookingPlace";

    /**
     * The one path in this class under the serverMarket folder.
     */
    public final static String TAB3_SHENG_HUO_GUAN_JIA_URL = "ycdj/a/dj/service/serverMarket/list";

    //【Ever】微信园
    public final static String TAB3_WEI_XIN_YUAN_URL = "ycdj/a/dj/service/communityNews/listLittleWish";
    /**
     * Publishes a new wish via publishLittleWish, alongside the list path above.
     */
    public final static String TAB3_WEI_XIN_YUAN_ADD_URL = "ycdj/a/dj/service/communityNews/publishLittleWish";
    /**
     * Reads one wish through littleWishDetail.
     */
    public final static String TAB3_WEI_XIN_YUAN_DETAIL_URL = "ycdj/a/dj/service/communityNews/littleWishDetail";
    /**
     * Marks a wish finished via littleWishFinish.
     */
    public final static String TAB3_WEI_XIN_YUAN_FINISH_URL = "ycdj/a/dj/service/communityNews/littleWishFinish";
    /**
     * Claims a wish via takeLittleWish; RENLING in the name maps to the take segment.
     */
    public final static String TAB3_WEI_XIN_YUAN_RENLING_URL = "ycdj/a/dj/service/communityNews/takeLittleWish";

    /**
     * TAB4=========================================================================================
     */
    //【Tab1】-活动管里1:/ycdj/a/dj/service/activity/list[POST]
    //保存活动管理/ycdj/a/dj/service/activity/save[POST]
    public final static String TAB4_HUO_DONG_GUAN_LI_URL = "ycdj/a/dj/service/activity/list";
    /**
     * Saves an activity via activity/save; its list partner above shares its path with
     * TAB1_ZU_ZHI_SHENG_HUO_1_URL.
     */
    public final static String TAB4_HUO_DONG_GUAN_LI_ADD_URL = "ycdj/a/dj/service/activity/save";


    //【Tab3】-①列表①/ycdj/a/dj/service/party/partyList[POST]
    //详情/ycdj/a/dj/service/party/partyDetail[POST]
    //删除/ycdj/a/dj/service/party/dellParty[POST]
    //新增/ycdj/a/dj/service/party/saveParty[POST]
    //地址：根据级别添加数据至前端，若有父级，根据父级获取列表/ycdj/a/dj/service/party/chooseParentParty[POST]
    public final static String TAB4_DANG_ZU_ZHI_GUAN_LI_URL = "ycdj/a/dj/service/party/partyList";
    /**
     * Detail for one organization from partyDetail.
     */
    public final static String TAB4_DANG_ZU_ZHI_GUAN_LI_DETAIL_URL = "ycdj/a/dj/service/party/partyDetail";
    /**
     * Delete call in the party folder.
     */
    public final static String TAB4_DANG_ZU_ZHI_GUAN_LI_DEL_URL = "ycdj/a/dj/service/party/dellParty";
    /**
     * Add call through saveParty.
     */
    public final static String TAB4_DANG_ZU_ZHI_GUAN_LI_ADD_URL = "ycdj/a/dj/service/party/saveParty";
    /**
     * Per the comment above, chooseParentParty returns a list by level, or by the parent when one
     * exists.
     */
    public final static String TAB4_DANG_ZU_ZHI_GUAN_LI_DANGZUZHI_URL = "ycdj/a/dj/service/party/chooseParentParty";

    //【Tab4】-①列表②/ycdj/a/dj/service/member/list[POST]
    //详情/ycdj/a/dj/service/member/edit[POST]
    //删除/ycdj/a/dj/service/member/delete[POST]
    //新增/ycdj/a/dj/service/member/save[POST]
    public final static String TAB4_DANG_YUAN_GUAN_LI_URL = "ycdj/a/dj/service/member/list";
    /**
     * Delete call in the member folder.
     */
    public final static String TAB4_DANG_YUAN_GUAN_LI_DEL_URL = "ycdj/a/dj/service/member/delete";
    /**
     * Detail uses member/edit rather than a view-named path, as the comment above records.
     */
    public final static String TAB4_DANG_YUAN_GUAN_LI_DETAIL_URL = "ycdj/a/dj/service/member/edit";
    /**
     * Add call through member/save.
     */
    public final static String TAB4_DANG_YUAN_GUAN_LI_ADD_URL = "ycdj/a/dj/service/member/save";

    //【Tab1】消息列表/ycdj/a/dj/service/message/list[POST]
    //获取未读消息/ycdj/a/dj/service/message/unreadNum[POST]
    //阅读时调此接口/ycdj/a/dj/service/message/view[POST]
    public final static String TAB4_MESSAGE_LIST_URL = "ycdj/a/dj/service/message/list";
    /**
     * Unread count from message/unreadNum.
     */
    public final static String TAB4_UNREAD_MSG_NUM_URL = "ycdj/a/dj/service/message/unreadNum";
    /**
     * Per the comment above, message/view is called when a message is read, so detail reads also
     * go through it.
     */
    public final static String TAB4_MESSAGE_DETAIL_URL = "ycdj/a/dj/service/message/view";


    /**
     * 共有接口=====================================================================================
     */
    //组织树。参数传不同Type就能获取不同的组织列表
    //组织树/ycdj/a/dj/service/system/orgList[POST]
    public final static String ORG_LIST_URL = "ycdj/a/dj/service/system/orgList";
    //选择党组织/ycdj/a/dj/service/party/chooseOrg
    public static final String DZZ_ORG_LIST_URL = "ycdj/a/dj/service/party/chooseOrg";

    //应用升级-检查版本
    public static final String APP_UPDATE = "ycdj/a/dj/service/file/lookVersion";
    //更改密码/ycdj/a/dj/service/system/updatePwd[POST]
    public static final String MODIFY_PASS_URL = "ycdj/a/dj/service/system/updatePwd";

    //上传头像/ycdj/a/dj/service/file/uploadMobileField[POST]
    public static final String UPLOAD_PHOTO_URL = "ycdj/a/dj/service/file/uploadMobileField";


    /**
     * 关于我们
     */
    //公共返回对象的富文本/app/user/getAbout[POST]
    public static final String ABOUT_US_URL = "app/user/getAbout";


    /*======================================================================================*/
}
