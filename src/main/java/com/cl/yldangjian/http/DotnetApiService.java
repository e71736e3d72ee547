/*
 * Declares the app's server API as a Retrofit interface. Retrofit generates the implementation at
 * runtime, and each method turns its arguments into one POST request. The converter registered on
 * the Retrofit instance then decodes the response body into the declared bean type. Almost every
 * method sends its Map as URL-encoded form fields, so callers put every request parameter into
 * that map. Paths without a leading slash resolve against the builder's base URL, while the @Url
 * methods send to whatever address the caller passes. Nothing goes over the network until the
 * returned Call is executed or enqueued, and each Call runs once; clone it to repeat a request.
 */
package com.cl.yldangjian.http;

import com.cl.yldangjian.bean.CheckUpdateRootBean;
import com.cl.yldangjian.bean.ChoiceDangZuZhiRootBean;
import com.cl.yldangjian.bean.ChoiceOptionRootBean;
import com.cl.yldangjian.bean.CommonBean;
import com.cl.yldangjian.bean.LoginRootBean;
import com.cl.yldangjian.bean.Main3Sub1RootBean;
import com.cl.yldangjian.bean.Main3Sub2RootBean;
import com.cl.yldangjian.bean.MainSub1RootBean;
import com.cl.yldangjian.bean.MainSub2RootBean;
import com.cl.yldangjian.bean.ResultRootBean;
import com.cl.yldangjian.bean.Tab1DangFeeJiaoNaMemberTypeRootBean;
import com.cl.yldangjian.bean.Tab1DangFeiJiaoNaPriceRootBean;
import com.cl.yldangjian.bean.Tab1DangJianDongTaiDetailRootBean;
import com.cl.yldangjian.bean.Tab1HuDongPingLunDetailReplyDetailRootBean;
import com.cl.yldangjian.bean.Tab1HuDongPingLunDetailReplyRootBean;
import com.cl.yldangjian.bean.Tab1HuDongPingLunDetailRootBean;
import com.cl.yldangjian.bean.Tab1HuDongPingLunRootBean;
import com.cl.yldangjian.bean.Tab1KaoShiChengJiRootBean;
import com.cl.yldangjian.bean.Tab1ReMenKeJianRootBean;
import com.cl.yldangjian.bean.Tab1WoDeJuBaoDetailRootBean;
import com.cl.yldangjian.bean.Tab1WoDeJuBaoRootBean;
import com.cl.yldangjian.bean.Tab1WoDeKaoShiRootBean;
import com.cl.yldangjian.bean.Tab1XueXiPaiHangMeRootBean;
import com.cl.yldangjian.bean.Tab1XueXiPaiHangRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiDetailRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianKaoShiRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianTouPiaoDetailRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianTouPiaoRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianXueXi1SubRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianXueXi1TypeRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianXueXi2SubRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianXueXiDetailRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianZiXunDetailRootBean;
import com.cl.yldangjian.bean.Tab1ZaiXianZiXunRootBean;
import com.cl.yldangjian.bean.Tab1ZuZhiShengHuo1RootBean;
import com.cl.yldangjian.bean.Tab1ZuZhiShengHuoHuoDongDetailRootBean;
import com.cl.yldangjian.bean.Tab2JiFenDuiHuan1RootBean;
import com.cl.yldangjian.bean.Tab2JiFenDuiHuanJiFenRootBean;
import com.cl.yldangjian.bean.Tab2JiFenGuanLiMeRootBean;
import com.cl.yldangjian.bean.Tab2JiFenGuanLiRootBean;
import com.cl.yldangjian.bean.Tab2TuiJianHuoDongRootBean;
import com.cl.yldangjian.bean.Tab2ZhiBoAddRootBean;
import com.cl.yldangjian.bean.Tab2ZhiBoRootBean;
import com.cl.yldangjian.bean.Tab2ZhiYuanFuWu1RootBean;
import com.cl.yldangjian.bean.Tab2ZhiYuanFuWu2RootBean;
import com.cl.yldangjian.bean.Tab2ZhiYuanHuoDongDetailRootBean;
import com.cl.yldangjian.bean.Tab2ZhiYuanZheFengCaiDetailRootBean;
import com.cl.yldangjian.bean.Tab2ZhiYuanZheFengCaiRootBean;
import com.cl.yldangjian.bean.Tab3SheQuDongTaiDetailRootBean;
import com.cl.yldangjian.bean.Tab3ShengHuoGuanJiaRootBean;
import com.cl.yldangjian.bean.Tab3WeiXinYuanDetailRootBean;
import com.cl.yldangjian.bean.Tab3WeiXinYuanRootBean;
import com.cl.yldangjian.bean.Tab3ZaiXianYuDingPlaceRootBean;
import com.cl.yldangjian.bean.Tab3ZaiXianYuDingRootBean;
import com.cl.yldangjian.bean.Tab4DangYuanGuanLiDetailRootBean;
import com.cl.yldangjian.bean.Tab4DangYuanGuanLiRootBean;
import com.cl.yldangjian.bean.Tab4DangZuZhiGuanLiDetailRootBean;
import com.cl.yldangjian.bean.Tab4DangZuZhiGuanLiRootBean;
import com.cl.yldangjian.bean.Tab4HuoDongGuanLiRootBean;
import com.cl.yldangjian.bean.Tab4MessageDetailRootBean;
import com.cl.yldangjian.bean.Tab4MessageRootBean;
import com.cl.yldangjian.bean.UnreadMsgRootBean;
import com.cl.yldangjian.bean.UploadResultBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DotnetApiService {
    /**
     * The app/user endpoints use a different path root from the ycdj/a/dj/service endpoints below,
     * but both resolve against the same base URL. Changing the base URL therefore moves all of
     * them together.
     */
    @POST("app/user/getAbout")
    @FormUrlEncoded
    Call<CommonBean> getAboutUs(@FieldMap Map<String, Object> map);

    /**
     * Registration returns the generic CommonBean, like the other app/user calls. Any
     * registration-specific data in the reply must be read from that common type, since there is
     * no dedicated bean.
     */
    @POST("app/user/registUser")
    @FormUrlEncoded
    Call<CommonBean> registUser(@FieldMap Map<String, Object> map);

    /**
     * Only asks the server for a code. The map's fields decide where the code is sent, and this
     * interface adds nothing of its own.
     */
    @POST("app/user/getVerifyCode")
    @FormUrlEncoded
    Call<CommonBean> getRegistVerifyCode(@FieldMap Map<String, Object> map);

    @POST("app/user/forgotPassword")
    @FormUrlEncoded
    Call<CommonBean> getNewPassword(@FieldMap Map<String, Object> map);

    @POST("app/user/updateUserName")
    @FormUrlEncoded
    Call<CommonBean> updateUserName(@FieldMap Map<String, Object> map);


    /**
     * These three option sources all decode into ChoiceOptionRootBean. A caller can handle
     * dictionary, party-organisation and system-organisation lists with the same parsing and
     * display code.
     */
    @POST("ycdj/a/dj/service/dict/dictList")
    @FormUrlEncoded
    Call<ChoiceOptionRootBean> dictList(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/party/chooseOrg")
    @FormUrlEncoded
    Call<ChoiceOptionRootBean> dzzOrgList(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/system/orgList")
    @FormUrlEncoded
    Call<ChoiceOptionRootBean> orgList(@FieldMap Map<String, Object> map);

    /**
     * Login and getUserInfo share LoginRootBean. A fresh user profile fetched later can be handled
     * exactly like the result of a password login.
     */
    @POST("ycdj/a/dj/service/login/userLogin")
    @FormUrlEncoded
    Call<LoginRootBean> loginByPass(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/system/getUser")
    @FormUrlEncoded
    Call<LoginRootBean> getUserInfo(@FieldMap Map<String, Object> map);


    /**
     * This and the next method post to the same news/list path. The request differs only in the
     * fields the caller supplies, and each method decides only which bean the reply is parsed
     * into. The caller's map must ask for the matching kind of list, or parsing will not fit the
     * data.
     */
    @POST("ycdj/a/dj/service/news/list")//动态信息
    @FormUrlEncoded
    Call<MainSub1RootBean> getMainSub1RootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/news/list")//组织建设
    @FormUrlEncoded
    Call<MainSub2RootBean> getMainSub2RootBean(@FieldMap Map<String, Object> map);


    /**
     * The member-type lookup and the fee-amount lookup are separate requests, each with its own
     * bean. A caller needing both issues two Calls.
     */
    @POST("ycdj/a/dj/service/partyFee/getMemberType")//人员类型
    @FormUrlEncoded
    Call<Tab1DangFeeJiaoNaMemberTypeRootBean> getTab1DangFeiJiaoNaMemberTypeRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/partyFee/getPaySum")//党费金额
    @FormUrlEncoded
    Call<Tab1DangFeiJiaoNaPriceRootBean> getTab1DangFeiPaySum(@FieldMap Map<String, Object> map);

    @POST//交纳党费
    @FormUrlEncoded
    Call<CommonBean> saveDangFeiPayOrder(@Url String url, @FieldMap Map<String, Object> map);


    @POST("ycdj/a/dj/service/news/view")//党建动态 详情
    @FormUrlEncoded
    Call<Tab1DangJianDongTaiDetailRootBean> getTab1DangJianDongTaiDetailRootBean(@FieldMap Map<String, Object> map);

    /**
     * Like requests come back as ResultRootBean, not the StatusBean used by most save calls. Code
     * that handles the reply must use that type.
     */
    @POST("ycdj/a/dj/service/news/updateAgreeSum")//党建动态 点赞
    @FormUrlEncoded
    Call<ResultRootBean> updateDangJianDongTaiAgreeSum(@FieldMap Map<String, Object> map);


    @POST("ycdj/a/dj/service/topic/topicList")//党建互动首页
    @FormUrlEncoded
    Call<Tab1HuDongPingLunRootBean> getTab1HuDongPingLunRootBean(@FieldMap Map<String, Object> map);

    /**
     * The topic detail, its reply list and each reply's sub-replies are three separate requests
     * with three bean types. A detail screen built from them needs all three Calls.
     */
    @POST("ycdj/a/dj/service/topic/topicDetail")//党建互动评论详情
    @FormUrlEncoded
    Call<Tab1HuDongPingLunDetailRootBean> getTab1HuDongPingLunDetailRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/topicReply/topicReplyList")//党建互动评论 评论列表
    @FormUrlEncoded
    Call<Tab1HuDongPingLunDetailReplyRootBean> getTab1HuDongPingLunDetailReplyRootBean(@FieldMap Map<String, Object> map);

    /**
     * Posts to the same addTopicReply path as the next method, but decodes into ResultRootBean.
     * Whether the server stores a top-level comment or a reply depends only on the fields in the
     * map.
     */
    @POST("ycdj/a/dj/service/topicReply/addTopicReply")//党建互动评论 添加评论
    @FormUrlEncoded
    Call<ResultRootBean> saveTab1HuDongPingLunDetailPingLun(@FieldMap Map<String, Object> map);

    /**
     * Same path as the previous method but decoded into StatusBean. Swapping the two methods
     * changes only how the response is parsed, not what is sent.
     */
    @POST("ycdj/a/dj/service/topicReply/addTopicReply")//党建互动评论 添加评论的回复
    @FormUrlEncoded
    Call<StatusBean> saveTab1HuDongPingLunDetailReply(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/topicReply/replyList")//党建互动评论 获取评论的回复
    @FormUrlEncoded
    Call<Tab1HuDongPingLunDetailReplyDetailRootBean> getTab1HuDongPingLunDetailReplyDetailRootBean(@FieldMap Map<String, Object> map);

    /**
     * The like action for topic replies uses topicReply/addAgreeSum. News items use
     * news/updateAgreeSum instead, so the two are not interchangeable.
     */
    @POST("ycdj/a/dj/service/topicReply/addAgreeSum")//点赞
    @FormUrlEncoded
    Call<ResultRootBean> updateHuDongPingLunAgreeSum(@FieldMap Map<String, Object> map);


    @POST("ycdj/a/dj/service/courseInfo/listCourseInfoType")//在线学习 学习主题
    @FormUrlEncoded
    Call<Tab1ZaiXianXueXi1TypeRootBean> getTab1ZaiXianXueXi1TypeRootBean(@FieldMap Map<String, Object> map);

    /**
     * This and the next method share the listCourseInfo path and differ only in the bean used to
     * parse the reply. Which course list comes back is chosen by the fields the caller puts in the
     * map.
     */
    @POST("ycdj/a/dj/service/courseInfo/listCourseInfo")//在线学习 最新主题 - 热门课件
    @FormUrlEncoded
    Call<Tab1ZaiXianXueXi1SubRootBean> getTab1ZaiXianXueXi1SubRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/courseInfo/listCourseInfo")//在线学习 热门课件 - 最新课件
    @FormUrlEncoded
    Call<Tab1ReMenKeJianRootBean> getTab1ReMenKeJianRootBean(@FieldMap Map<String, Object> map);

    /**
     * Uses listMyCourseInfo rather than listCourseInfo. Its reply is parsed into a bean of its
     * own.
     */
    @POST("ycdj/a/dj/service/courseInfo/listMyCourseInfo")//在线学习 我的学习
    @FormUrlEncoded
    Call<Tab1ZaiXianXueXi2SubRootBean> getTab1ZaiXianXueXi2SubRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/courseInfo/courseInfoDetail")//在线学习 课件详情
    @FormUrlEncoded
    Call<Tab1ZaiXianXueXiDetailRootBean> getTab1ZaiXianXueXiDetailRootBean(@FieldMap Map<String, Object> map);

    /**
     * The study action returns CommonBean, while submitting an experience returns StatusBean.
     * Callers check success through different types for these two course calls.
     */
    @POST("ycdj/a/dj/service/courseInfo/doStudy")//在线学习 开始学习（阅读）
    @FormUrlEncoded
    Call<CommonBean> doStudyTab1ZaiXianXueXi(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/courseInfo/submitExperience")//在线学习 提交学习心得体会
    @FormUrlEncoded
    Call<StatusBean> submitTab1ZaiXianXueXiExperience(@FieldMap Map<String, Object> map);


    @POST("ycdj/a/dj/service/ask/askList")//在线咨询 首页
    @FormUrlEncoded
    Call<Tab1ZaiXianZiXunRootBean> getTab1ZaiXianZiXunRootBean(@FieldMap Map<String, Object> map);

    /**
     * Saving a question returns CommonBean. The question list and its detail each have their own
     * bean.
     */
    @POST("ycdj/a/dj/service/ask/saveAsk")//在线咨询 保存提问
    @FormUrlEncoded
    Call<CommonBean> saveTab1ZaiXianZiXun(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/ask/askDetail")//在线咨询 获取详情
    @FormUrlEncoded
    Call<Tab1ZaiXianZiXunDetailRootBean> getTab1ZaiXianZiXunDetailRootBean(@FieldMap Map<String, Object> map);


    @POST("ycdj/a/dj/service/vote/voteList")//在线投票 首页
    @FormUrlEncoded
    Call<Tab1ZaiXianTouPiaoRootBean> getTab1ZaiXianTouPiaoRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/vote/voteDetail")//在线投票 详情
    @FormUrlEncoded
    Call<Tab1ZaiXianTouPiaoDetailRootBean> getTab1ZaiXianTouPiaoDetailRootBean(@FieldMap Map<String, Object> map);

    /**
     * Casting a vote posts to record/addRecord, outside the vote path used for the list and
     * detail. It is decoded as ResultRootBean.
     */
    @POST("ycdj/a/dj/service/record/addRecord")//在线投票 投票
    @FormUrlEncoded
    Call<ResultRootBean> saveTab1ZaiXianTouPiaoVote(@FieldMap Map<String, Object> map);


    @POST("ycdj/a/dj/service/courseInfo/listExam")//考试中心 在线考试
    @FormUrlEncoded
    Call<Tab1ZaiXianKaoShiRootBean> getTab1ZaiXianKaoShiRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/courseInfo/examDetail")//考试中心 考试详情
    @FormUrlEncoded
    Call<Tab1ZaiXianKaoShiDetailRootBean> getTab1ZaiXianKaoShiDetailRootBean(@FieldMap Map<String, Object> map);

    /**
     * The three exam calls that follow all return the generic CommonBean. Any exam paper or
     * question data in their replies has to be read from that shared type.
     */
    @POST("ycdj/a/dj/service/courseInfo/beginExam")//考试中心 开始考试
    @FormUrlEncoded
    Call<CommonBean> beginKaoShiExam(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/courseInfo/submitExamSjsc")//考试中心 获取试题试卷
    @FormUrlEncoded
    Call<CommonBean> submitKaoShiExamSjsc(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/courseInfo/nextExamSjst")//考试中心 提交试题答案
    @FormUrlEncoded
    Call<CommonBean> nextKaoShiExamSjst(@FieldMap Map<String, Object> map);

    /**
     * The exam list, my exams and my grades are separate courseInfo endpoints, each decoded into
     * its own bean.
     */
    @POST("ycdj/a/dj/service/courseInfo/myExamList")//考试中心 我的考试
    @FormUrlEncoded
    Call<Tab1WoDeKaoShiRootBean> getTab1WoDeKaoShiRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/courseInfo/viewGrade")//考试中心 我的成绩
    @FormUrlEncoded
    Call<Tab1KaoShiChengJiRootBean> getTab1KaoShiChengJiRootBean(@FieldMap Map<String, Object> map);

    /**
     * This and the next method share the listStudyTime path. The overall ranking and the personal
     * ranking differ only in the caller's fields and in the bean chosen for parsing.
     */
    @POST("ycdj/a/dj/service/courseInfo/listStudyTime")//学习排行
    @FormUrlEncoded
    Call<Tab1XueXiPaiHangRootBean> getTab1XueXiPaiHangRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/courseInfo/listStudyTime")//我的排行
    @FormUrlEncoded
    Call<Tab1XueXiPaiHangMeRootBean> getTab1XueXiPaiHangMeRootBean(@FieldMap Map<String, Object> map);





    /**
     * The report list and report detail have their own beans. Saving a report or a reply returns
     * StatusBean.
     */
    @POST("ycdj/a/dj/service/news/reportList")//个人中心 我的提交
    @FormUrlEncoded
    Call<Tab1WoDeJuBaoRootBean> getTab1WoDeJuBaoRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/news/saveReport")//个人中心 我要举报
    @FormUrlEncoded
    Call<StatusBean> saveTab1JuBao(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/news/viewReply")//举报详情
    @FormUrlEncoded
    Call<Tab1WoDeJuBaoDetailRootBean> getTab1WoDeJuBaoDetailRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/news/saveReply")//保存回复
    @FormUrlEncoded
    Call<StatusBean> saveJuBaoReply(@FieldMap Map<String, Object> map);


    /**
     * This method and the next use different paths but decode into the same
     * Tab1ZuZhiShengHuo1RootBean. A caller can show both lists with one adapter type.
     */
    @POST("ycdj/a/dj/service/activity/list")//组织生活 组织活动
    @FormUrlEncoded
    Call<Tab1ZuZhiShengHuo1RootBean> getTab1ZuZhiShengHuo1RootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/activity/myActivityList")//组织生活 我的活动
    @FormUrlEncoded
    Call<Tab1ZuZhiShengHuo1RootBean> getTab1ZuZhiShengHuo2RootBean(@FieldMap Map<String, Object> map);

    /**
     * Sign-up for an activity returns CommonBean. Activity detail is parsed into its own bean.
     */
    @POST("ycdj/a/dj/service/activity/activityDetail")//组织生活 活动详情
    @FormUrlEncoded
    Call<Tab1ZuZhiShengHuoHuoDongDetailRootBean> getTab1ZuZhiShengHuoHuoDongDetailRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/activity/enterName")//组织生活  活动报名
    @FormUrlEncoded
    Call<CommonBean> saveTab1HuoDongBaoMing(@FieldMap Map<String, Object> map);







    /**
     * The member's own points and the points history come from two integralRecord endpoints with
     * two bean types.
     */
    @POST("ycdj/a/dj/service/integralRecord/memberIntegral")//党员积分
    @FormUrlEncoded
    Call<Tab2JiFenGuanLiMeRootBean> getTab2JiFenGuanLiMeRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/integralRecord/memberIntegralList")//积分记录
    @FormUrlEncoded
    Call<Tab2JiFenGuanLiRootBean> getTab2JiFenGuanLiRootBean(@FieldMap Map<String, Object> map);




    /**
     * This method and the next use different paths but share Tab2JiFenDuiHuan1RootBean. Both
     * replies must fit that one bean's shape.
     */
    @POST("ycdj/a/dj/service/integralCommodity/integralStandardList")//第一列表标准 商品
    @FormUrlEncoded
    Call<Tab2JiFenDuiHuan1RootBean> getTab2JiFenDuiHuan1RootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/integralCommodityRecord/integralCommodityRecordList")//兑换记录
    @FormUrlEncoded
    Call<Tab2JiFenDuiHuan1RootBean> getTab2JiFenDuiHuan2RootBean(@FieldMap Map<String, Object> map);

    /**
     * The points total for redemption comes from integralRecord, while saving a redemption posts
     * to integralCommodityRecord. A redemption flow therefore spans both path groups.
     */
    @POST("ycdj/a/dj/service/integralRecord/memberIntegralForCommodity")//积分汇总
    @FormUrlEncoded
    Call<Tab2JiFenDuiHuanJiFenRootBean> getTab2JiFenDuiHuanJiFenRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/integralCommodityRecord/saveIntegralCommodityRecord")//保存兑换记录
    @FormUrlEncoded
    Call<StatusBean> saveIntegralCommodityRecord(@FieldMap Map<String, Object> map);



    /**
     * The recommended, full and per-member volunteer activity lists are three endpoints with three
     * bean types.
     */
    @POST("ycdj/a/dj/service/volunteerActivity/recommendVolunteerActivityList")//志愿服务 活动推荐
    @FormUrlEncoded
    Call<Tab2TuiJianHuoDongRootBean> getTab2TuiJianHuoDongRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/volunteerActivity/volunteerActivityList")//志愿服务 活动列表
    @FormUrlEncoded
    Call<Tab2ZhiYuanFuWu1RootBean> getTab2ZhiYuanFuWu1RootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/volunteerActivity/memberActivityList")//志愿服务 我的活动列表
    @FormUrlEncoded
    Call<Tab2ZhiYuanFuWu2RootBean> getTab2ZhiYuanFuWu2RootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/volunteerActivity/volunteerActivityDetail")//志愿服务 志愿活动详情
    @FormUrlEncoded
    Call<Tab2ZhiYuanHuoDongDetailRootBean> getTab2ZhiYuanHuoDongDetailRootBean(@FieldMap Map<String, Object> map);

    /**
     * Adding a volunteer activity and enrolling in one both return StatusBean.
     */
    @POST("ycdj/a/dj/service/volunteerActivity/saveVolunteerActivity")//志愿服务 添加志愿活动
    @FormUrlEncoded
    Call<StatusBean> addTab2ZhiYuanFuWu(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/volunteerActivity/saveVolunteerEnroll")//志愿服务 志愿活动报名
    @FormUrlEncoded
    Call<StatusBean> tab2ZhiYuanHuoDongBaoMing(@FieldMap Map<String, Object> map);






    /**
     * The volunteer list, save and single-volunteer fetch sit under the volunteer path rather than
     * volunteerActivity.
     */
    @POST("ycdj/a/dj/service/volunteer/volunteerIntegralList")//志愿者风采 列表
    @FormUrlEncoded
    Call<Tab2ZhiYuanZheFengCaiRootBean> getTab2ZhiYuanZheFengCaiRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/volunteer/saveVolunteer")//志愿者风采 添加
    @FormUrlEncoded
    Call<StatusBean> addTab2ZhiYuanZhe(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/volunteer/getVolunteer")//志愿者风采 获取
    @FormUrlEncoded
    Call<Tab2ZhiYuanZheFengCaiDetailRootBean> getTab2ZhiYuanZheFengCaiDetailRootBean(@FieldMap Map<String, Object> map);



    @POST
    @FormUrlEncoded
    Call<ChoiceDangZuZhiRootBean> getChoiceDangZuZhiRootBean(@Url String url, @FieldMap Map<String, Object> map);

    /**
     * Add and delete of party organisations return StatusBean, while the list and detail have
     * their own beans. The path names are used exactly as the server expects them.
     */
    @POST("ycdj/a/dj/service/party/saveParty")//党组织管理 添加
    @FormUrlEncoded
    Call<StatusBean> addTab4DangZuZhiGuanLi(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/party/partyList")//党组织管理 列表
    @FormUrlEncoded
    Call<Tab4DangZuZhiGuanLiRootBean> getTab4DangZuZhiGuanLiRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/party/partyDetail")//党组织管理 详情
    @FormUrlEncoded
    Call<Tab4DangZuZhiGuanLiDetailRootBean> getTab4DangZuZhiGuanLiDetailRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/party/dellParty")//党组织管理 删除
    @FormUrlEncoded
    Call<StatusBean> deleteTab4DangZuZhiGuanLi(@FieldMap Map<String, Object> map);


    /**
     * Uses the same activity/list path as the organisation-life activity list, but decodes into
     * Tab4HuoDongGuanLiRootBean. The two screens share one server list under different parse
     * types.
     */
    @POST("ycdj/a/dj/service/activity/list")//活动管理 活动列表
    @FormUrlEncoded
    Call<Tab4HuoDongGuanLiRootBean> getTab4HuoDongGuanLiRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/activity/save")//活动管理 添加
    @FormUrlEncoded
    Call<StatusBean> addTab4HuoDongGuanLi(@FieldMap Map<String, Object> map);


    /**
     * Message list, message detail and unread count are three message endpoints. The unread count
     * is decoded into UnreadMsgRootBean.
     */
    @POST("ycdj/a/dj/service/message/list")//消息管理 消息列表
    @FormUrlEncoded
    Call<Tab4MessageRootBean> getTab4MessageRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/message/view")//消息管理 查看详情
    @FormUrlEncoded
    Call<Tab4MessageDetailRootBean> getTab4MessageDetailRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/message/unreadNum")//消息管理 查看未读消息数
    @FormUrlEncoded
    Call<UnreadMsgRootBean> getUnreadMsgNum(@FieldMap Map<String, Object> map);


    @POST("ycdj/a/dj/service/member/list")//党员管理 列表
    @FormUrlEncoded
    Call<Tab4DangYuanGuanLiRootBean> getTab4DangYuanGuanLiRootBean(@FieldMap Map<String, Object> map);

    /**
     * Member detail is read from member/edit. Save and delete return StatusBean.
     */
    @POST("ycdj/a/dj/service/member/edit")//党员管理 查看详情
    @FormUrlEncoded
    Call<Tab4DangYuanGuanLiDetailRootBean> getTab4DangYuanGuanLiDetailRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/member/save")//党员管理 添加
    @FormUrlEncoded
    Call<StatusBean> addTab4DangYuanGuanLi(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/member/delete")//党员管理 删除
    @FormUrlEncoded
    Call<StatusBean> deleteTab4DangYuanGuanLi(@FieldMap Map<String, Object> map);


    /**
     * Only a list call exists for this section.
     */
    @POST("ycdj/a/dj/service/serverMarket/list")//生活管家 列表
    @FormUrlEncoded
    Call<Tab3ShengHuoGuanJiaRootBean> getTab3ShengHuoGuanJiaRootBean(@FieldMap Map<String, Object> map);



    /**
     * Community text news and video lists are separate endpoints with separate beans.
     */
    @POST("ycdj/a/dj/service/communityNews/listCommunityNews")//社区动态 列表
    @FormUrlEncoded
    Call<Main3Sub1RootBean> getMain3Sub1RootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/communityNews/movieList")//社区动态 视频列表
    @FormUrlEncoded
    Call<Main3Sub2RootBean> getMain3Sub2RootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/communityNews/CommunityNewsDetail")//社区动态 详情
    @FormUrlEncoded
    Call<Tab3SheQuDongTaiDetailRootBean> getTab3SheQuDongTaiDetailRootBean(@FieldMap Map<String, Object> map);

    /**
     * Recording a video play returns StatusBean, while both like actions return ResultRootBean.
     */
    @POST("ycdj/a/dj/service/communityNews/viewMovie")//社区动态 视频播放
    @FormUrlEncoded
    Call<StatusBean> saveTab3SheQuDongTaiMoviePlay(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/communityNews/clickPip")//社区动态 点赞
    @FormUrlEncoded
    Call<ResultRootBean> saveTab3SheQuDongTaiDetailZan(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/communityNews/clickMoviePip")//社区动态 视频点赞
    @FormUrlEncoded
    Call<ResultRootBean> saveTab3SheQuDongTaiMovieZan(@FieldMap Map<String, Object> map);




    /**
     * Booking calls live under the communityNews path as well. My bookings and the place list have
     * their own beans, and a booking returns StatusBean.
     */
    @POST("ycdj/a/dj/service/communityNews/myBookingPlace")//在线预定 我的预定
    @FormUrlEncoded
    Call<Tab3ZaiXianYuDingRootBean> getTab3ZaiXianYuDingRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/communityNews/placeList")//在线预定 场地列表
    @FormUrlEncoded
    Call<Tab3ZaiXianYuDingPlaceRootBean> getTab3ZaiXianYuDingPlaceRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/communityNews/bookingPlace")//在线预定 预定场地
    @FormUrlEncoded
    Call<StatusBean> bookingPlaceTab3ZaiXianYuDing(@FieldMap Map<String, Object> map);




    /**
     * The wish list and wish detail have beans of their own. The publish, take and finish actions
     * all return StatusBean.
     */
    @POST("ycdj/a/dj/service/communityNews/listLittleWish")//微心愿 列表
    @FormUrlEncoded
    Call<Tab3WeiXinYuanRootBean> getTab3WeiXinYuanRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/communityNews/littleWishDetail")//微心愿 详情
    @FormUrlEncoded
    Call<Tab3WeiXinYuanDetailRootBean> getTab3WeiXinYuanDetailRootBean(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/communityNews/publishLittleWish")//微心愿 提交
    @FormUrlEncoded
    Call<StatusBean> saveTab3WeiXinYuan(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/communityNews/takeLittleWish")//微心愿 认领
    @FormUrlEncoded
    Call<StatusBean> renLingTab3WeiXinYuan(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/communityNews/littleWishFinish")//微心愿 完成
    @FormUrlEncoded
    Call<StatusBean> finishTab3WeiXinYuan(@FieldMap Map<String, Object> map);



    /**
     * Like for broadcasts returns ResultRootBean, while view and back return StatusBean. Starting
     * a broadcast is decoded into Tab2ZhiBoAddRootBean.
     */
    @POST("ycdj/a/dj/service/broadcast/listBroadcast")//直播 列表
    @FormUrlEncoded
    Call<Tab2ZhiBoRootBean> getTab2ZhiBoRootBean(@FieldMap Map<String, Object> map);


    @POST("ycdj/a/dj/service/broadcast/clickPip")//直播 点赞
    @FormUrlEncoded
    Call<ResultRootBean> saveTab2ZhiBoZan(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/broadcast/viewBroadcast")//直播 观看
    @FormUrlEncoded
    Call<StatusBean> viewBroadcastTab2ZhiBo(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/broadcast/backBroadcast")//直播
    @FormUrlEncoded
    Call<StatusBean> backBroadcastTab2ZhiBo(@FieldMap Map<String, Object> map);

    @POST("ycdj/a/dj/service/broadcast/startBroadcast")//直播 开始
    @FormUrlEncoded
    Call<Tab2ZhiBoAddRootBean> startBroadcastTab2ZhiBo(@FieldMap Map<String, Object> map);

    /**
     * Multipart instead of form encoding, because Retrofit allows only one body encoding per
     * method. The QueryMap entries go into the URL query string. Each PartMap entry becomes one
     * body part named by its key, with the RequestBody as content. A null value in either map
     * makes Retrofit throw while building the request.
     */
    @Multipart
    @POST("ycdj/a/dj/service/file/uploadMobileField")//上传多文件
    Call<UploadResultBean> uploadPhoto(@QueryMap Map<String, Object> params, @PartMap Map<String, RequestBody> info);

    /**
     * The update check is a plain form post whose reply is parsed into CheckUpdateRootBean.
     */
    @POST("ycdj/a/dj/service/file/lookVersion")//检查更新
    @FormUrlEncoded
    Call<CheckUpdateRootBean> checkUpdate(@FieldMap Map<String, Object> map);

    /**
     * Password change uses system/updatePwd and returns StatusBean. It is separate from the
     * app/user forgotPassword call above.
     */
    @POST("ycdj/a/dj/service/system/updatePwd")//修改密码
    @FormUrlEncoded
    Call<StatusBean> modifyPassword(@FieldMap Map<String, Object> map);

    @POST
    @FormUrlEncoded
    Call<StatusBean> userSign(@Url String url,@FieldMap Map<String, Object> map);
}
