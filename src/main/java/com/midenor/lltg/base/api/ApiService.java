/*
 * Declares the app's server endpoints as a Retrofit interface, with each method describing one
 * HTTP call. A path is a UrlConstants prefix plus a suffix, so the absolute address replaces the
 * client's base URL. Methods marked @FormUrlEncoded send their @Field arguments as form fields,
 * while the @GET methods send @Query parameters and, in one case, a @Path segment. Each Observable
 * emits a body converted by the project's Gson converter factory, which can yield an ErrBean in
 * place of the declared type when the JSON status is an error (except for StatusBean). Methods
 * typed Observable<Object> receive whatever plain structure Gson builds for Object.
 */
package com.midenor.lltg.base.api;

import com.midenor.lltg.bean.AdBean;
import com.midenor.lltg.bean.AdBeanLimit;
import com.midenor.lltg.bean.AdBeanOpen;
import com.midenor.lltg.bean.BindJPushBean;
import com.midenor.lltg.bean.ErrBean;
import com.midenor.lltg.bean.HomeBean;
import com.midenor.lltg.bean.HomeInfoBean;
import com.midenor.lltg.bean.HomeLiveBean;
import com.midenor.lltg.bean.HomeWeeklyBean;
import com.midenor.lltg.bean.LectureInfoBean;
import com.midenor.lltg.bean.LecturerListBean;
import com.midenor.lltg.bean.LiveBillBean;
import com.midenor.lltg.bean.LoginBean;
import com.midenor.lltg.bean.MagazineBean;
import com.midenor.lltg.bean.MagazineDetailBean;
import com.midenor.lltg.bean.MagazineItemBean;
import com.midenor.lltg.bean.MessageBean;
import com.midenor.lltg.bean.MyBuyStepBean;
import com.midenor.lltg.bean.NewPublishedBean;
import com.midenor.lltg.bean.NewUrlBean;
import com.midenor.lltg.bean.NewsInfoListBean;
import com.midenor.lltg.bean.NewsListBean;
import com.midenor.lltg.bean.QueryRiskNoticeStatusBean;
import com.midenor.lltg.bean.RefundStepBean;
import com.midenor.lltg.bean.RegisterBean;
import com.midenor.lltg.bean.SaveRiskNoticeBean;
import com.midenor.lltg.bean.SearchAllListBean;
import com.midenor.lltg.bean.SearchInfoListBean;
import com.midenor.lltg.bean.SearchVideoListBean;
import com.midenor.lltg.bean.SearchWeeklyListBean;
import com.midenor.lltg.bean.StatusBean;
import com.midenor.lltg.bean.UserInfoBean;
import com.midenor.lltg.bean.VideoBean;
import com.midenor.lltg.bean.VideoDetailBean;
import com.midenor.lltg.bean.VideoTypeBean;
import com.midenor.lltg.bean.WaterMarkInfoBean;
import com.midenor.lltg.bean.WeeklyTypeBean;
import com.midenor.lltg.bean.YunsignBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The token goes as a form field, and the reply binds to ErrBean. The converter also returns
     * ErrBean for error statuses, so success and failure arrive as the same type here.
     */
    @FormUrlEncoded
    @POST(UrlConstants.OAUTH_URL + "check_token")
    Observable<ErrBean> checkToken(@Field("token") String token);


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓APP版本更新↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/

    /**
     * APP版本更新
     */
    @FormUrlEncoded
    @POST(UrlConstants.SERVICE_URL + "versionManager/getTGJFVersionList")
    Observable<StatusBean> checkAppVersion(@Field("appCode") String appCode, @Field("versionNum") String versionNum, @Field("platform") String platform, @Field("place") String place, @Field("env") String env);


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓新版顶部自动滚动（最新发布推送）↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 新版顶部自动滚动（最新发布推送）
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "product/queryNewestUpdates")
    Observable<HomeBean> getNewestUpdates(@Field("topNum") int topNum);
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑新版顶部自动滚动（最新发布推送）↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓首页日程↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 首页日程
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v3/weekly/getTopList")
    Observable<HomeWeeklyBean> getTopWeeklyList(@Field("size") int size);
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑首页日程↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓最新频道↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 首页最新频道
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v3/info/getTopList")
    Observable<HomeInfoBean> getTopInfoList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑最新频道↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓APP直播栏目↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * APP直播栏目
     */
    @POST(UrlConstants.API_BASE_URL + "api/v3/live/bill")
    Observable<HomeLiveBean> getHomeLiveBill();
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑APP直播栏目↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓视频↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 视频列表
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "video/list")
    Observable<VideoBean> getVideoList(@Field("productNo") String productNo, @Field("lectureNo") String lectureNo, @Field("keyword") String keyword, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum);

    /**
     * 视频内容
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "video/detail")
    Observable<VideoDetailBean> getVideoDetail(@Field("accessToken") String accessToken, @Field("videoNo") String videoNo, @Field("productNo") String productNo);

    /**
     * 视频类型列表
     */
    @POST(UrlConstants.API_BASE_URL + "video/type/list")
    Observable<VideoTypeBean> getVideoTypes();
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑视频↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓▲早报▲↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 获取最新一期的内容简介
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "weekly/newest/introduction")
    Observable<MagazineDetailBean> getWeeklyIntroduction(@Field("productNo") String productNo);

    /**
     * 获取最新发布日刊列表
     */
    @POST(UrlConstants.API_BASE_URL + "weekly/newest/list")
    Observable<NewPublishedBean> getNewestWeeklyList();

    /**
     * 根据查询条件查询日刊列表
     */
    @GET(UrlConstants.API_BASE_URL + "weekly/title/list")
    Observable<NewPublishedBean> getWeeklyTitleList(@Query("productNo") String productNo, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * 查询日刊全部类型列表
     */
    @POST(UrlConstants.API_BASE_URL + "weekly/type/list")
    Observable<WeeklyTypeBean> getWeeklyTypes();

    /**
     * 查询日刊详情信息
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "weekly/detail/info")
    Observable<Object> getWeeklyDetail(@Field("weeklyNo") String weeklyNo, @Field("productNo") String productNo, @Field("userName") String userName, @Field("accessToken") String accessToken);

    /**
     * 查询日刊详情信息
     */
    @GET(UrlConstants.YUNFANG_URL + "tg-app/api/v3/weekly/detail/info")
    Observable<Object> getWeeklyDetailQuery(@Query("productNo") String productNo,@Query("weeklyNo") String weeklyNo,@Query("userName") String userName,@Query("accessToken") String accessToken);

    /**
     * 获取日刊带客户水印的图片
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v3/weekly/pic/info")
    Observable<WaterMarkInfoBean> getWatermarkInfo(@Field("accessToken") String accessToken);

    /**
     * 全文搜索日刊列表信息
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v3/search/weekly/getList")
    Observable<SearchWeeklyListBean> searchWeekly(@Field("word") String word, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑▲早报▲↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓▲杂志▲↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 获取杂志图书信息
     */
    @FormUrlEncoded
    @POST(UrlConstants.YUNFANG_URL + "tg-app/resource/externalInterface/getmagazine")
    Observable<MagazineBean> getMagazine(@Field("mId") String newspaperId);

    /**
     * 获取当月杂志集合
     */
    @GET(UrlConstants.YUNFANG_URL + "tg-app/resource/externalInterface/getmagazinelistbypage/{mId}")
    Observable<MagazineItemBean> getMagazineItems(@Path("mId") String newspaperId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑杂志↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓▲资讯(公告)▲↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 查询栏目下全部产品
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "product/queryInfoProductList")
    Observable<NewsListBean> getInfoProductList(@Field("infoType") String infoType);

    /**
     * 根据产品ID获取资讯列表
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "information/queryInfoPageList")
    Observable<NewsInfoListBean> getInfoPage(@Field("pageSize") int pageSize, @Field("productNo") String productNo, @Field("pageNum") int pageNum);

    /**
     * 验证产品会员是否存在
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "product/getInfoValidate")
    Observable<Object> validateProductInfo(@Field("productNo") String productNo, @Field("userName") String userName, @Field("accessToken") String accessToken, @Field("videoNo") String videoNo, @Field("informationNo") String informationNo , @Field("weeklyNo") String weeklyNo);

    /**
     * 根据ID查询公告基本信息
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "information/queryBaseInfo")
    Observable<NewUrlBean> getInfoDetail(@Field("informationNo") String informationNo);

    /**
     * 全文搜索资讯列表信息
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v3/search/info/getList")
    Observable<SearchInfoListBean> searchInfo(@Field("word") String word, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑▲资讯(公告)▲↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓▲直播▲↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/

    /**
     * 获取APP直播栏目列表
     */
    @POST(UrlConstants.API_BASE_URL + "api/v2/live/bill")
    Observable<LiveBillBean> getLiveBill();

    /**
     * 获取直播内容
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v2/live/info")
    Observable<Object> getLiveInfo(@Field("accessToken") String accessToken);

    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑▲直播▲↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓▲讲师▲↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 查询讲师列表
     */
    @POST(UrlConstants.API_BASE_URL + "lecture/list")
    Observable<LecturerListBean> getLecturerList();

    /**
     * 讲师基本信息
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "lecture/info")
    Observable<LectureInfoBean> getLectureInfo(@Field("lecturerNo") String lecturerNo);
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑▲讲师▲↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓▲反馈▲↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/

    /**
     * 提交意见反馈
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "feedback/addFeedback")
    Observable<ErrBean> submitFeedback(@Field("userName") String userName, @Field("feedbackContent") String feedbackContent);
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑▲反馈▲↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓▲公共▲↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 获取打开页广告列表
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v2/admanage/one/disopen")
    Observable<AdBeanOpen> getOpenAd(@Field("moduleBelong") String moduleBelong, @Field("accessToken") String accessToken);

    /**
     * 获取限时广告列表
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v2/admanage/one/limit")
    Observable<AdBeanLimit> getLimitAd(@Field("moduleBelong") String moduleBelong, @Field("accessToken") String accessToken);

    /**
     * 获取广告列表
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v2/admanage/list")
    Observable<AdBean> getAdList(@Field("moduleBelong") String moduleBelong);

    /**
     * 获取全文检索列表
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v3/search/all/getList")
    Observable<SearchAllListBean> searchAll(@Field("word") String word, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 获取全文检索视频列表
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v3/search/video/getList")
    Observable<SearchVideoListBean> searchVideo(@Field("word") String word, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);


    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓登录相关↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/

    /**
     * 注册短信发送
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "sms/send/code")
    Observable<RegisterBean> sendSmsCode(@Field("mobileNumber") String mobileNumber, @Field("type") String type, @Field("randomNum") String randomNum, @Field("md5") String md5);

    /**
     * 用户注册短信验证
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "sms/check/code")
    Observable<RegisterBean> checkSmsCode(@Field("smsCode") String smsCode, @Field("flowId") String flowId, @Field("type") String type, @Field("randomNum") String randomNum, @Field("md5") String md5);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "/member/register")
    Observable<RegisterBean> register(@Field("mobileNumber") String mobileNumber, @Field("password") String password, @Field("smsCode") String smsCode, @Field("flowId") String flowId, @Field("randomNum") String randomNum,@Field("md5") String md5);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "member/updatePassword")
    Observable<RegisterBean> updatePassword(@Field("mobileNumber") String mobileNumber, @Field("password") String password, @Field("smsCode") String smsCode, @Field("flowId") String flowId, @Field("randomNum") String randomNum, @Field("md5") String md5);

    /**
     * 登录
     *
     * @param mobile    手机号
     * @param password  密码
     * @param grantType 授权方式
     * @param clientId  客户端ID
     * @param secret    秘钥
     * @param scope     令牌范围
     * @param appType   应用类型
     * @param loginType 登录方式
     * @param iccID     设备标识
     */
    @FormUrlEncoded
    @POST(UrlConstants.OAUTH_URL + "token")
    Observable<LoginBean> login(@Field("username") String mobile,
                                @Field("password") String password,
                                @Field("grant_type") String grantType,
                                @Field("client_id") String clientId,
                                @Field("client_secret") String secret,
                                @Field("scope") String scope,
                                @Field("app_type") String appType,
                                @Field("login_type") String loginType,
                                @Field("identifier") String iccID);

    /**
     * token 刷新
     *
     * @param grantType    授权方式
     * @param refreshToken 刷新令牌
     * @param clientId     客户端ID
     * @param secret       秘钥
     * @param appType      应用类型
     * @param iccID        设备标识
     */
    @FormUrlEncoded
    @POST(UrlConstants.OAUTH_URL + "token")
    Observable<LoginBean> refreshToken(@Field("grant_type") String grantType,
                                       @Field("refresh_token") String refreshToken,
                                       @Field("client_id") String clientId,
                                       @Field("client_secret") String secret,
                                       @Field("app_type") String appType,
                                       @Field("identifier") String iccID);


    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "member/login/info")
    Observable<UserInfoBean> getUserInfo(@Field("accessToken") String accessToken);

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓推送↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/

    /**
     * 同步推送状态到后台
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "msgpush/member/sync")
    Observable<ErrBean> syncPushMember(@Field("accessToken") String accessToken, @Field("platform") String platform, @Field("tag") String tag, @Field("registrationId") String registrationId, @Field("uid") String uid);

    /**
     * 获取消息推送
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v3/msgpush/list/page")
    Observable<MessageBean> getMessagePage(@Field("pageSize") int pageSize, @Field("pageNum") int pageNum, @Field("accessToken") String accessToken, @Field("tag") String tag);

    /**
     * 绑定推送设备
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v3/msgpush/member/bind")
    Observable<BindJPushBean> bindPushMember(@Field("accessToken") String accessToken, @Field("platform") String platform, @Field("registrationId") String registrationId);

    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑推送↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓风险提示↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 获取用户当前最新签署版本风险提示
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v1/risknotice/query/status")
    Observable<QueryRiskNoticeStatusBean> queryRiskNoticeStatus(@Field("proType") String proType, @Field("proNo") String proNo, @Field("proInfoNo") String proInfoNo, @Field("accessToken") String accessToken);

    /**
     * 保存风险提示签署
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v1/risknotice/save")
    Observable<SaveRiskNoticeBean> saveRiskNotice(@Field("proType") String proType, @Field("proNo") String proNo, @Field("proInfoNo") String proInfoNo, @Field("proInfoTitle") String proInfoTitle, @Field("noticeId") int noticeId, @Field("accessToken") String accessToken, @Field("uniqueId") String uniqueId);

    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑风险提示↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

    /*↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓购买流程↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓*/
    /**
     * 查询购买步骤
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "purchaseJudge/myBuyStep")
    Observable<MyBuyStepBean> getMyBuyStep(@Field("accessToken") String accessToken, @Field("myPackageNo") String myPackageNo, @Field("orderWay")String orderWay);

    /**
     * 签署合同
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "yunsign/signContract")
    Observable<YunsignBean> signContract(@Field("accessToken") String accessToken, @Field("orderNum") String orderNum);

    /**
     * 退款流程查询
     */
    @FormUrlEncoded
    @POST(UrlConstants.API_BASE_URL + "api/v1/refund/queryRefundStep")
    Observable<RefundStepBean> getRefundStep(@Field("accessToken") String accessToken);
    /*↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑*/

}
