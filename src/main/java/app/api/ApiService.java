/*
 * Declares the client's HTTP endpoints as Retrofit methods, each returning an RxJava Observable of
 * the parsed response entity, for login, profile, relationships, feeds, payments, gifts and
 * notices. Most calls are form-encoded POSTs whose relative paths are resolved against the
 * Retrofit base URL. File uploads use multipart bodies and pass authToken, and sometimes
 * timestamp, as headers. The two download methods are streaming GETs that take a full URL at call
 * time. Several methods share one path but send different field sets, such as the three switches
 * on api/user/isOpen and the two profile updates on api/user/update.
 */
package app.api;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.Url;
import retrofit2.http.Streaming;
import retrofit2.http.Header;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import io.reactivex.Observable;

import com.example.moliao.model.moliao.AlbumEntity;
import com.example.moliao.model.moliao.AlbumListEntity;
import com.example.moliao.model.moliao.AuthEntity;
import com.example.moliao.model.moliao.BagGiftsEntity;
import com.example.moliao.model.moliao.BeckOningEntity;
import com.example.moliao.model.moliao.BindPhoneEntity;
import com.example.moliao.model.moliao.BlackHouseEntity;
import com.example.moliao.model.moliao.BlackListEntity;
import com.example.moliao.model.moliao.CaiYouLikeEntity;
import com.example.moliao.model.moliao.CloseFriendListEntity;
import com.example.moliao.model.moliao.CoinDetailsEntity;
import com.example.moliao.model.moliao.CommentEntity;
import com.example.moliao.model.moliao.CommentPraiseAllEntity;
import com.example.moliao.model.moliao.CommentPraiseEntity;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.example.moliao.model.moliao.CommunityDetailEntity;
import com.example.moliao.model.moliao.DiamondsDetailsEntity;
import com.example.moliao.model.moliao.DiamondsEntity;
import com.example.moliao.model.moliao.EditEntity;
import com.example.moliao.model.moliao.EncounterEntity;
import com.example.moliao.model.moliao.FaceIdEntity;
import com.example.moliao.model.moliao.FansEntity;
import com.example.moliao.model.moliao.FateEntity;
import com.example.moliao.model.moliao.FeeEntity;
import com.example.moliao.model.moliao.FeeV2Entity;
import com.example.moliao.model.moliao.FirstBloodEntity;
import com.example.moliao.model.moliao.FirstEntity;
import com.example.moliao.model.moliao.FriendEntity;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.example.moliao.model.moliao.GuardEntity;
import com.example.moliao.model.moliao.GuideMsgEntity;
import com.example.moliao.model.moliao.HeartTypeEntity;
import com.example.moliao.model.moliao.HomeConfigEntity;
import com.example.moliao.model.moliao.InteractMsgEntity;
import com.example.moliao.model.moliao.IntimacyEntity;
import com.example.moliao.model.moliao.InvitationEntity;
import com.example.moliao.model.moliao.LevelEntity;
import com.example.moliao.model.moliao.LikeMeEntity;
import com.example.moliao.model.moliao.LoginEntity;
import com.example.moliao.model.moliao.LoveAllEntity;
import com.example.moliao.model.moliao.MakeFriendEntity;
import com.example.moliao.model.moliao.MnVideo1Entity;
import com.example.moliao.model.moliao.MyBagEntity;
import com.example.moliao.model.moliao.MyBannerListEntity;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.model.moliao.MyWalletEntity;
import com.example.moliao.model.moliao.NearbyEntity;
import com.example.moliao.model.moliao.NewVersionEntity;
import com.example.moliao.model.moliao.NoRechargeGiveEntity;
import com.example.moliao.model.moliao.OfficialEntity;
import com.example.moliao.model.moliao.OnlineListEntity;
import com.example.moliao.model.moliao.PulilDetailEntity;
import com.example.moliao.model.moliao.QiubiteEntity;
import com.example.moliao.model.moliao.RandomNameListEntity;
import com.example.moliao.model.moliao.RankingListEntity;
import com.example.moliao.model.moliao.RealPersonntity;
import com.example.moliao.model.moliao.RecommendEntity;
import com.example.moliao.model.moliao.RecordListEntity;
import com.example.moliao.model.moliao.RegionLookEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.RongUserEntity;
import com.example.moliao.model.moliao.SearchEntity;
import com.example.moliao.model.moliao.ShowActivityEntity;
import com.example.moliao.model.moliao.ShowRankEntity;
import com.example.moliao.model.moliao.SignV2Entity;
import com.example.moliao.model.moliao.SignV2GetEntity;
import com.example.moliao.model.moliao.SlipeVideoEntity;
import com.example.moliao.model.moliao.SystemEntity;
import com.example.moliao.model.moliao.TVbeanEntity;
import com.example.moliao.model.moliao.TargetMsgEntity;
import com.example.moliao.model.moliao.TaskProgressEntity;
import com.example.moliao.model.moliao.UpdataImgEntity;
import com.example.moliao.model.moliao.UpdataVoiceEntity;
import com.example.moliao.model.moliao.UserAuthEntity;
import com.example.moliao.model.moliao.UserDetailEntity;
import com.example.moliao.model.moliao.VipMealEntity;
import com.example.moliao.model.moliao.VipMealV2Entity;
import com.example.moliao.model.moliao.VisitorListEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {
    /**
     * 登录相关
     */
    //登录-手机验证码
    @FormUrlEncoded
    @POST("api/login/mobileLogin")
    Observable<LoginEntity> loginMobile(@Field("mobile") String mobile,
                                                   @Field("yzmCode") String yzmCode,
                                                   @Field("deviceNo") String deviceNo,
                                                   @Field("channel") String channel,
                                                   @Field("os") int os);

    //登录-手机号密码
    @FormUrlEncoded
    @POST("api/login/mpLogin")
    Observable<LoginEntity> loginPassword(@Field("mobile") String mobile,
                                            @Field("password") String password);

    //登录-微信登录
    @FormUrlEncoded
    @POST("api/login/wxLogin")
    Observable<LoginEntity> loginWechat(@Field("wxOpenid") String wxOpenid,
                                          @Field("deviceNo") String deviceNo,
                                          @Field("channel") String channel,
                                          @Field("os") int os);

    //登录-QQ登录
    @FormUrlEncoded
    @POST("api/login/qqLogin")
    Observable<LoginEntity> loginQq(@Field("qqOpenid") String qqOpenid,
                                             @Field("deviceNo") String deviceNo,
                                             @Field("channel") String channel,
                                             @Field("os") int os);


    //激活
    @FormUrlEncoded
    @POST("api/ad/activation")
    Observable<ResultEntity> activateAd(@Field("deviceNo") String deviceNo,
                                              @Field("ip") String ip,
                                              @Field("oaid") String oaid,
                                              @Field("channel") String channel,
                                              @Field("androidId") String androidId);


    //发送验证码
    @FormUrlEncoded
    @POST("api/login/sendMsg")
    Observable<ResultEntity> sendMsgCode(@Field("mobile") String mobile,
                                               @Field("type") int type);

    //发送验证码（JSON请求体）
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/login/sendMsg")
    Observable<ResultEntity> sendMsgCodeJson(@Body RequestBody body);

    //发送验证码（v2）
    @FormUrlEncoded
    @POST("api/login/v2SendMsg")
    Observable<ResultEntity> sendMsgCodeV2(@Field("mobile") String mobile,
                                                 @Field("type") int type);


    //上传图片-登录
    @POST("api/login/upload")
    @Multipart
    Observable<UpdataImgEntity> uploadImage(@Header("authToken") String authToken,
                                              @PartMap Map<String, Integer> params,
                                              @Part MultipartBody.Part file);


    //设置用户头像
    @POST("api/login/uploadHead")
    @Multipart
    Observable<UpdataImgEntity> uploadHead(@Part MultipartBody.Part file);


    //应用更新
    @FormUrlEncoded
    @POST("api/version/updateV2")
    Observable<NewVersionEntity> checkVersionUpdate(@Field("versionNo") String versionNo,
                                                          @Field("type") int type,
                                                          @Field("abiType") int abiType);

    //首次完善资料/完善用户资料
    @FormUrlEncoded
    @POST("api/user/firstUpdate")
    Observable<LoginEntity> updateFirstProfile(@Field("avatarUrl") String avatarUrl,
                                                         @Field("nickname") String nickname,
                                                         @Field("gender") int gender,
                                                         @Field("birth") String birth,
                                                         @Field("typeIds") String typeIds,
                                                         @Field("signature") String signature,
                                                         @Field("qqOpenid") String qqOpenid,
                                                         @Field("wxOpenid") String wxOpenid,
                                                         @Field("mobile") String mobile,
                                                         @Field("deviceNo") String deviceNo,
                                                         @Field("channel") String channel,
                                                         @Field("os") int os,
                                                         @Field("ip") String ip,
                                                         @Field("brand") String brand,
                                                         @Field("osVersion") String osVersion,
                                                         @Field("oaid") String oaid,
                                                         @Field("invitationCode") String invitationCode,
                                                         @Field("androidId") String androidId);


    //更新定位
    @FormUrlEncoded
    @POST("api/user/updatelbs")
    Observable<ResultEntity> updateLocation(@Field("lon") String lon,
                                                  @Field("lat") String lat,
                                                  @Field("region") String region);


    //公告-分页查询官方公告
    @FormUrlEncoded
    @POST("api/notice/official")
    Observable<OfficialEntity> getOfficialNotices(@Field("page") int page,
                                                        @Field("pageSize") int pageSize);

    //公告-分页查询系统公告
    @FormUrlEncoded
    @POST("api/notice/system")
    Observable<SystemEntity> getSystemNotices(@Field("page") int page,
                                                @Field("pageSize") int pageSize);

    //公告-通知详情清空
    @POST("api/notice/clear")
    Observable<ResultEntity> clearNotices();


    //我-我邀请的人
    @FormUrlEncoded
    @POST("api/invitation/getUserInvitationInfo")
    Observable<PulilDetailEntity> getInvitationUserInfo(@Field("page") int page,
                                                              @Field("pageSize") int pageSize);

    //我-徒孙列表
    @FormUrlEncoded
    @POST("api/invitation/getTuSunUser")
    Observable<PulilDetailEntity> getTuSunUsers(@Field("page") int page,
                                                      @Field("pageSize") int pageSize,
                                                      @Field("masterUserId") long masterUserId);


    //我-获取用户邀请码信息
    @POST("api/invitation/getUserInvitation")
    Observable<InvitationEntity> getUserInvitation();

    //邀请-转出
    @FormUrlEncoded
    @POST("api/invitation/transfer")
    Observable<ResultEntity> transferInvitation(@Field("transfer") float transfer);


    //服务-获取会员套餐
    @FormUrlEncoded
    @POST("api/meal/get")
    Observable<VipMealEntity> getVipMeal(@Field("type") String type);


    //服务-获取钻石充值列表
    @FormUrlEncoded
    @POST("api/recharge/get")
    Observable<DiamondsEntity> getRecharge(@Field("type") String type);


    //服务-获取收信/发信价格
    @POST("api/msgPrice/get")
    Observable<FeeEntity> getMsgPrice();

    //设置收信/发信价格
    @FormUrlEncoded
    @POST("api/msgPrice/save")
    Observable<ResultEntity> saveMsgPrice(@Field("type") int type,
                                                @Field("priceConfigId") int priceConfigId);


    //服务-用户身份认证
    @FormUrlEncoded
    @POST("api/user/authentication")
    Observable<AuthEntity> authenticate(@Field("realname") String realname,
                                              @Field("identityCard") String identityCard);

    //服务-获取人脸认证
    @FormUrlEncoded
    @POST("api/user/getFaceId")
    Observable<FaceIdEntity> getFaceId(@Field("realname") String realname,
                                             @Field("identityCard") String identityCard,
                                             @Field("licenseChannel") int licenseChannel);


    //服务-实名人脸认证对比接口
    @FormUrlEncoded
    @POST("api/user/getFaceIdToContrast")
    Observable<FaceIdEntity> getFaceIdForContrast(@Field("licenseChannel") int license);


    //用户-获取用户认证信息
    @POST("api/user/getUserAuth")
    Observable<UserAuthEntity> getUserAuth();


    //服务-获取首充礼包
    @FormUrlEncoded
    @POST("api/recharge/getFirst")
    Observable<FirstEntity> getFirstRecharge(@Field("type") int type);


    //服务-进行充值
    @FormUrlEncoded
    @POST("api/recharge/go")
    Observable<ResultEntity> goRecharge(@Field("type") int type,
                                              @Field("serType") int serType,
                                              @Field("rechargeId") int rechargeId,
                                              @Field("mealId") int mealId,
                                              @Field("payChannel") int payChannel);


    //获取横幅列表
    @FormUrlEncoded
    @POST("api/noticeBanner/selectToApp")
    Observable<MyBannerListEntity> getBannersForApp(@Field("type") int type);


    //消息-是否显示引导消息
    @POST("api/system/isGuideMsg")
    Observable<GuideMsgEntity> getGuideMsg();


    //关系-获取用户好友列表
    @FormUrlEncoded
    @POST("api/friend/get")
    Observable<FriendEntity> getFriends(@Field("page") int page,
                                              @Field("pageSize") int pageSize,
                                              @Field("str") String str);

    //关系-密友列表
    @FormUrlEncoded
    @POST("api/userColseFriend/selectCloseFriend")
    Observable<CloseFriendListEntity> getCloseFriends(@Field("page") int page,
                                                            @Field("pageSize") int pageSize);

    //关系-获取用户关注我的人列表
    @FormUrlEncoded
    @POST("api/follow/followMe")
    Observable<FansEntity> getFollowers(@Field("page") int page,
                                              @Field("pageSize") int pageSize);

    //关系-我关注的人
    @FormUrlEncoded
    @POST("api/follow/myFollow")
    Observable<FansEntity> getMyFollows(@Field("page") int page,
                                              @Field("pageSize") int pageSize);

    //关系-关注/取消关注
    @FormUrlEncoded
    @POST("api/follow/operation")
    Observable<ResultEntity> followUser(@Field("followUserId") String followUserId);

    //关系-访客列表
    @FormUrlEncoded
    @POST("api/visitor/selectUserVisitor")
    Observable<VisitorListEntity> getVisitors(@Field("page") int page,
                                                    @Field("pageSize") int pageSize);


    //消息-互动消息
    @FormUrlEncoded
    @POST("api/notice/interactionMsg")
    Observable<InteractMsgEntity> getInteractionMessages(@Field("page") int page,
                                                               @Field("pageSize") int pageSize);


    //关系-获取单个用户信息
    @FormUrlEncoded
    @POST("api/user/selectUserMessage")
    Observable<TargetMsgEntity> getTargetMessage(@Field("toUserId") String toUserId);


    //关系-获取单个融云用户信息
    @FormUrlEncoded
    @POST("api/user/getRongUser")
    Observable<RongUserEntity> getRongUser(@Field("id") String id);


    //关系-用户在线状态
    @FormUrlEncoded
    @POST("api/user/getUserOnline")
    Observable<OnlineListEntity> getOnlineUsers(@Field("userIdstr") String userIdstr);


    //关系-解除好友
    @FormUrlEncoded
    @POST("api/friend/del")
    Observable<ResultEntity> deleteFriend(@Field("friendUserId") String friendUserId);


    //关系-打招呼
    @FormUrlEncoded
    @POST("api/user/sayHello")
    Observable<ResultEntity> sayHello(@Field("userIdstr") String userIdstr);


    //关系-点赞用户
    @FormUrlEncoded
    @POST("api/like/operation")
    Observable<ResultEntity> likeUser(@Field("likeUserId") String likeUserId);

    //关系-推荐用户
    @FormUrlEncoded
    @POST("api/user/getRecommend")
    Observable<RecommendEntity> getRecommendUsers(@Field("beginAge") String beginAge, @Field("endAge") String endAge, @Field("gender") String gender,
                                                        @Field("lon") String lon, @Field("lat") String lat, @Field("page") int page, @Field("pageSize") int pageSize);

    //附近的人
    @FormUrlEncoded
    @POST("api/user/getNearbyUser")
    Observable<NearbyEntity> getNearbyUsers(@Field("beginAge") String beginAge, @Field("endAge") String endAge, @Field("gender") String gender,
                                                  @Field("lon") String lon, @Field("lat") String lat, @Field("page") int page, @Field("pageSize") int pageSize);

    //推荐视频
    @FormUrlEncoded
    @POST("api/user/getRecommendVideo")
    Observable<SlipeVideoEntity> getRecommendVideos(@Field("userId") String userId);


    //猜你喜欢
    @FormUrlEncoded
    @POST("api/user/getYouLike")
    Observable<FriendEntity> getUsersWhoLikeYou(@Field("pageSize") int pageSize);


    //消息-呼叫
    @FormUrlEncoded
    @POST("api/msg/call")
    Observable<ResultEntity> callUser(@Field("type") int type,
                                            @Field("callUserId") String callUserId,
                                            @Field("answerUserId") String answerUserId);


    //喜欢我的用户列表
    @FormUrlEncoded
    @POST("api/user/getLikeMe")
    Observable<LikeMeEntity> getUsersLikingMe(@Field("page") int page, @Field("pageSize") int pageSize);


    //打招呼用户列表
    @POST("api/user/getSayHelloUser")
    Observable<FateEntity> getSayHelloUsers();


    //获取亲密度
    @FormUrlEncoded
    @POST("api/guard/getIntimacy")
    Observable<IntimacyEntity> getIntimacy(@Field("intimacyUserId") String intimacyUserId);


    //守护-保存守护
    @FormUrlEncoded
    @POST("api/guard/save")
    Observable<ResultEntity> saveGuard(@Field("giftId") int giftId,
                                             @Field("num") int num,
                                             @Field("guardUserId") String guardUserId);


    //亲密关系-守护的人
    @FormUrlEncoded
    @POST("api/guard/getGuardUser")
    Observable<GuardEntity> getGuardUsers(@Field("userId") String userId,
                                                @Field("page") int page,
                                                @Field("pageSize") int pageSize);

    //守护-守护我的人
    @FormUrlEncoded
    @POST("api/guard/getGuardMeUser")
    Observable<GuardEntity> getGuardMeUsers(@Field("page") int page,
                                                  @Field("pageSize") int pageSize);

    //守护-我守护的人
    @FormUrlEncoded
    @POST("api/guard/getMeGuard")
    Observable<GuardEntity> getMyGuards(@Field("page") int page,
                                              @Field("pageSize") int pageSize);


    //hoyyb-查询全部
    @POST("api/hoyyb/selectAll")
    Observable<LoveAllEntity> getAllLoves();


    //获取登录时的心动类型
    @POST("api/type/getTypeToLogin")
    Observable<HeartTypeEntity> getHeartTypes();


    //签到-获取签到信息
    @POST("signin/v2Get")
    Observable<SignV2GetEntity> getSignV2();


    //签到
    @POST("signin/v2Go")
    Observable<SignV2Entity> goSignV2();

    //下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    //按范围下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFileRange(@Header("RANGE") String range, @Url String fileUrl);


    //关系-首页动态列表
    @FormUrlEncoded
    @POST("api/status/newGet")
    Observable<CommunityAllEntity> getNewStatuses(@Field("page") int page, @Field("pageSize") int pageSize);


    //动态-好友动态
    @FormUrlEncoded
    @POST("api/status/friendStatus")
    Observable<CommunityAllEntity> getFriendStatuses(@Field("page") int page, @Field("pageSize") int pageSize);


    //关系-优质动态
    @FormUrlEncoded
    @POST("api/status/qualityStatus")
    Observable<CommunityAllEntity> getQualityStatuses(@Field("page") int page, @Field("pageSize") int pageSize);


    //关系-获取用户动态
    @FormUrlEncoded
    @POST("api/status/getStatusByUserId")
    Observable<CommunityAllEntity> getStatusesByUser(@Field("userId") String userId, @Field("page") int page, @Field("pageSize") int pageSize);


    //新用户红包任务进度
    @POST("api/user/getNewUserRedBackage")
    Observable<TaskProgressEntity> getNewUserRedPacket();


    //edit-上传语音
    @POST("api/user/uploadVoice")
    @Multipart
    Observable<UpdataVoiceEntity> uploadVoice(@Header("authToken") String authToken,
                                                @PartMap Map<String, Integer> params,
                                                @Part MultipartBody.Part file);

    //发布动态
    @POST("api/status/release")
    @Multipart
    Observable<ResultEntity> releaseStatus(@Header("authToken") String authToken,
                                             @Header("timestamp") String timestamp,
                                             @PartMap Map<String, RequestBody> params,
                                             @PartMap Map<String, Object> map,
                                             @Part List<MultipartBody.Part> parts);

    //删除动态
    @FormUrlEncoded
    @POST("api/status/del")
    Observable<ResultEntity> deleteStatus(@Field("userStatusId") String userStatusId);


    //上传相册
    @POST("api/user/uploadAlbum")
    @Multipart
    Observable<AlbumEntity> uploadAlbum(@Header("authToken") String authToken,
                                          @Header("timestamp") String timestamp,
                                          @Part List<MultipartBody.Part> parts);


    //获取用户相册
    @POST("api/user/getAlbum")
    Observable<AlbumListEntity> getAlbum();

    //删除相册图片
    @FormUrlEncoded
    @POST("api/user/delAlbum")
    Observable<ResultEntity> deleteAlbumMedia(@Field("mediaId") int mediaId);

    //获取动态详情
    @FormUrlEncoded
    @POST("api/status/getStatusById")
    Observable<CommunityDetailEntity> getStatusById(@Field("userStatusId") String userStatusId);


    //动态点赞
    @FormUrlEncoded
    @POST("api/status/like")
    Observable<ResultEntity> likeStatus(@Field("userStatusId") String userStatusId);


    //动态评论
    @FormUrlEncoded
    @POST("api/status/comment")
    Observable<CommunityDetailEntity> commentStatus(@Field("userStatusId") String userStatusId, @Field("content") String content);

    //评论点赞
    @FormUrlEncoded
    @POST("api/status/commentLike")
    Observable<ResultEntity> likeComment(@Field("userStatusId") String userStatusId,
                                               @Field("statusCommentId") String statusCommentId);

    //获取动态点赞列表
    @FormUrlEncoded
    @POST("api/status/getLike")
    Observable<CommentPraiseEntity> getStatusLikes(@Field("userStatusId") String userStatusId,
                                                         @Field("page") int page, @Field("pageSize") int pageSize);


    //获取动态评论列表
    @FormUrlEncoded
    @POST("api/status/getComment")
    Observable<CommentEntity> getStatusComments(@Field("userStatusId") String userStatusId,
                                                      @Field("page") int page, @Field("pageSize") int pageSize);


    //我的-获取我的钱包
    @POST("api/user/wallet")
    Observable<MyWalletEntity> getMyWallet();


    //我-获取金币详情
    @FormUrlEncoded
    @POST("api/coin/detail")
    Observable<CoinDetailsEntity> getCoinDetails(@Field("page") int page,
                                                       @Field("pageSize") int pageSize,
                                                       @Field("selectDate") String selectDate);


    //我-获取师父金币详情
    @FormUrlEncoded
    @POST("api/invitation/getMasterCoinDetail")
    Observable<CoinDetailsEntity> getMasterCoinDetails(@Field("userId") long userId,
                                                             @Field("page") int page,
                                                             @Field("pageSize") int pageSize,
                                                             @Field("selectDate") String selectDate);

    //活动-首充
    @POST("api/activity/firstRecharge")
    Observable<FirstBloodEntity> getFirstRechargeActivity();


    //我-获取钻石详情
    @FormUrlEncoded
    @POST("api/diamonds/detail")
    Observable<DiamondsDetailsEntity> getDiamondsDetails(@Field("page") int page,
                                                               @Field("pageSize") int pageSize,
                                                               @Field("selectDate") String selectDate);


    //用户-获取用户信息
    @FormUrlEncoded
    @POST("api/user/homepage")
    Observable<UserDetailEntity> getUserHomepage(@Field("userId") String userId,
                                                       @Field("lon") String lon,
                                                       @Field("lat") String lat);


    //用户-获取我的信息
    @POST("api/user/main")
    Observable<MyMainEntity> getMyMain();

    //用户-获取等级
    @POST("api/user/level")
    Observable<LevelEntity> getLevel();

    //用户-搜索
    @FormUrlEncoded
    @POST("api/user/seach")
    Observable<SearchEntity> searchUsers(@Field("where") String where);

    //用户-更新个人信息
    @FormUrlEncoded
    @POST("api/user/update")
    Observable<EditEntity> updateUserProfile(@Field("avatarUrl") String avatarUrl,
                                                   @Field("video") String video,
                                                   @Field("labelIds") String labelIds,
                                                   @Field("nickname") String nickname,
                                                   @Field("signature") String signature,
                                                   @Field("birth") String birth,
                                                   @Field("region") String region,
                                                   @Field("cover") String cover,
                                                   @Field("typeIds") String typeIds,
                                                   @Field("height") String height,
                                                   @Field("weight") String weight,
                                                   @Field("education") String education,
                                                   @Field("emotion") String emotion,
                                                   @Field("yearIncome") String yearIncome,
                                                   @Field("occupation") String occupation,
                                                   @Field("school") String school,
                                                   @Field("hometown") String hometown,
                                                   @Field("juzhu") String juzhu,
                                                   @Field("house") String house,
                                                   @Field("car") String car,
                                                   @Field("exercise") String exercise,
                                                   @Field("music") String music,
                                                   @Field("food") String food,
                                                   @Field("movie") String movie,
                                                   @Field("bookCartoon") String bookCartoon,
                                                   @Field("travel") String travel);

    //edit-更新基本资料
    @FormUrlEncoded
    @POST("api/user/update")
    Observable<EditEntity> updateUserBasicInfo(@Field("nickname") String nickname,
                                                     @Field("birth") String birth,
                                                     @Field("signature") String signature,
                                                     @Field("region") String region,
                                                     @Field("height") String height,
                                                     @Field("emotion") String emotion,
                                                     @Field("education") String education,
                                                     @Field("yearIncome") String yearIncome,
                                                     @Field("occupation") String occupation);


    //用户-获取随机昵称
    @FormUrlEncoded
    @POST("api/user/randomNickname")
    Observable<RandomNameListEntity> getRandomNicknames(@Field("gender") int gender);


    //用户-绑定微信
    @FormUrlEncoded
    @POST("api/user/bindWechat")
    Observable<ResultEntity> bindWechat(@Field("wxOpenid") String wxOpenid);


    //用户-绑定QQ
    @FormUrlEncoded
    @POST("api/user/bindQQ")
    Observable<ResultEntity> bindQq(@Field("qqOpenid") String qqOpenid);


    //用户-绑定手机号
    @FormUrlEncoded
    @POST("api/user/bindPhone")
    Observable<BindPhoneEntity> bindPhone(@Field("mobile") String mobile,
                                                @Field("yzmCode") String yzmCode);

    //用户-重置密码
    @FormUrlEncoded
    @POST("api/user/resetpwd")
    Observable<LoginEntity> resetPassword(@Field("mobile") String mobile,
                                                @Field("yzmCode") String yzmCode,
                                                @Field("password") String password);

    //用户-修改密码
    @FormUrlEncoded
    @POST("api/user/updatepwd")
    Observable<LoginEntity> updatePassword(@Field("mobile") String mobile,
                                                 @Field("yzmCode") String yzmCode,
                                                 @Field("password") String password);


    //用户-实名认证对比
    @FormUrlEncoded
    @POST("api/user/contrastCallback")
    Observable<ResultEntity> handleFaceContrastCallback(@Field("isRealPeople") int isRealPeople);


    //用户-实名认证对比（v2）
    @FormUrlEncoded
    @POST("api/user/contrastCallbackvv2")
    Observable<AuthEntity> contrastCallbackV2(@Field("isRealPeople") int isRealPeople,
                                                    @Field("imageA") String imageA,
                                                    @Field("realname") String realname,
                                                    @Field("idNo") String idNo);

    //用户-实名认证
    @FormUrlEncoded
    @POST("api/user/realnameAuthCallbackvv4")
    Observable<AuthEntity> realnameAuthCallback(@Field("isRealPeople") int isRealPeople,
                                                    @Field("imageA") String imageA,
                                                    @Field("realname") String realname,
                                                    @Field("idNo") String idNo);


    //用户-活体人脸
    @FormUrlEncoded
    @POST("api/user/peopleRaCallbackvv4")
    Observable<RealPersonntity> peopleRaCallback(@Field("isRealPeople") int isRealPeople,
                                                       @Field("imageA") String imageA);


    //用户-检查验证码
    @FormUrlEncoded
    @POST("api/user/checkYzmCode")
    Observable<ResultEntity> checkVerificationCode(@Field("yzmCode") String yzmCode);


    //用户-设置推送开关
    @FormUrlEncoded
    @POST("api/user/isOpen")
    Observable<ResultEntity> setPushOpen(@Field("isPush") int isPush);

    //用户-设置语音开关
    @FormUrlEncoded
    @POST("api/user/isOpen")
    Observable<ResultEntity> setVoiceOpen(@Field("isVoice") int isVoice);

    //用户-设置视频开关
    @FormUrlEncoded
    @POST("api/user/isOpen")
    Observable<ResultEntity> setVideoOpen(@Field("isVideo") int isVideo);


    //用户-设置昵称颜色
    @FormUrlEncoded
    @POST("api/user/updateNicknameColor")
    Observable<ResultEntity> updateNicknameColor(@Field("nicknameColor") int nicknameColor);


    //用户-solution
    @FormUrlEncoded
    @POST("api/user/solution")
    Observable<ResultEntity> submitSolution(@Field("type") int type);


    //用户-查询用户背包
    @POST("api/user/package")
    Observable<MyBagEntity> getMyBag();


    //首页-获取配置
    @POST("api/home/config")
    Observable<HomeConfigEntity> getHomeConfig();


    //用户-停止匹配
    @POST("api/home/matchClose")
    Observable<ResultEntity> closeMatch();


    //用户-结束会话
    @FormUrlEncoded
    @POST("api/home/closeConversation")
    Observable<ResultEntity> closeConversation(@Field("disReason") int disReason);


    //用户-开始匹配
    @POST("api/home/match")
    Observable<ResultEntity> startMatch();


    //获取今日播放视频
    @POST("api/home/getTodayPlayVideo")
    Observable<ResultEntity> getTodayPlayVideo();


    //功能-打开Vip-ios
    @FormUrlEncoded
    @POST("api/pay/openVipIos")
    Observable<ResultEntity> openVipIos(@Field("receipt") String receipt);


    //获取偶遇列表
    @POST("api/encounter/get")
    Observable<EncounterEntity> getEncounters();


    //保存偶遇
    @FormUrlEncoded
    @POST("api/encounter/save")
    Observable<ResultEntity> saveEncounter(@Field("encounterIds") String encounterIds,
                                                 @Field("userId") String userId);


    //查询开关状态
    @POST("api/user/getIsOpen")
    Observable<QiubiteEntity> getOnlineStatus();

    //获取机器人推送视频
    @POST("api/robot/pushVideo")
    Observable<MnVideo1Entity> getPushVideo();


    //获取机器人推送视频配置
    @POST("api/robot/pushVideoConfig")
    Observable<MnVideo1Entity> getPushVideoConfig();

    //注销账号
    @POST("api/user/cancellation")
    Observable<ResultEntity> cancelAccount();


    //赞过我动态的列表
    @FormUrlEncoded
    @POST("api/status/getLikeMeStatus")
    Observable<CommentPraiseAllEntity> getLikeMeStatuses(@Field("page") int page, @Field("pageSize") int pageSize);


    //广场-附近
    @FormUrlEncoded
    @POST("api/status/nearbyStatus")
    Observable<CommunityAllEntity> getNearbyStatuses(@Field("page") int page, @Field("pageSize") int pageSize, @Field("lon") String lon, @Field("lat") String lat);


    //发送消息
    @FormUrlEncoded
    @POST("api/msg/send")
    Observable<ResultEntity> sendMsg(@Field("intimacyUserId") String intimacyUserId, @Field("type") int type);

    //获取消息价格（v2）
    @POST("api/msgPrice/v2get")
    Observable<FeeV2Entity> getMsgPriceV2();


    //服务-获取会员套餐（v2）
    @FormUrlEncoded
    @POST("api/meal/getV2")
    Observable<VipMealV2Entity> getVipMealV2(@Field("type") String type);


    //服务-获取用户是否充值过
    @POST("api/recharge/getUserIsRecharge")
    Observable<NoRechargeGiveEntity> getRechargeStatus();


    //获取小黑屋列表
    @FormUrlEncoded
    @POST("api/black/getHouse")
    Observable<BlackHouseEntity> getBlackHouse(@Field("page") int page, @Field("pageSize") int pageSize);


    //获取黑名单列表
    @FormUrlEncoded
    @POST("api/black/get")
    Observable<BlackListEntity> getBlackList(@Field("page") int page, @Field("pageSize") int pageSize);


    //从黑名单移除
    @FormUrlEncoded
    @POST("api/black/cancelBlack")
    Observable<BlackListEntity> cancelBlack(@Field("blackUserId") int blackUserId);


    //加入黑名单
    @FormUrlEncoded
    @POST("api/black/save")
    Observable<ResultEntity> saveBlack(@Field("blackUserId") String blackUserId);


    //获取可见区域
    @POST("api/user/selectUserLookRegion")
    Observable<RegionLookEntity> getLookRegion();

    //设置可见区域
    @FormUrlEncoded
    @POST("api/user/updateUserLookRegion")
    Observable<ResultEntity> updateLookRegion(@Field("lookRegion") int lookRegion);


    //广场-交友用户
    @FormUrlEncoded
    @POST("api/user/getJiaoYouUser")
    Observable<MakeFriendEntity> getMakeFriendUsers(@Field("beginAge") String beginAge,
                                                          @Field("endAge") String endAge,
                                                          @Field("gender") String gender,
                                                          @Field("dis") String dis,
                                                          @Field("page") int page,
                                                          @Field("pageSize") int pageSize);


    //广场，拒绝
    @FormUrlEncoded
    @POST("api/like/caiDislike")
    Observable<ResultEntity> likeStatus_dislike(@Field("likeUserId") String likeUserId);

    //广场，喜欢
    @FormUrlEncoded
    @POST("api/like/caiLike")
    Observable<ResultEntity> caiLikeUser(@Field("likeUserId") String likeUserId);

    //广场-猜猜
    @FormUrlEncoded
    @POST("api/user/getCaiCai")
    Observable<CaiYouLikeEntity> getCaiYouLikeUsers(@Field("lon") String lon, @Field("lat") String lat);


    //举报
    @POST("api/report/save")
    @Multipart
    Observable<ResultEntity> saveReport(@Header("authToken") String authToken,
                                          @Header("timestamp") String timestamp,
                                          @PartMap Map<String, RequestBody> filters,
                                          @PartMap Map<String, Object> texts,
                                          @Part List<MultipartBody.Part> parts);

    //意见反馈
    @FormUrlEncoded
    @POST("api/feedback/save")
    Observable<ResultEntity> submitFeedback(@Field("content") String content);


    //获取财富/经验排行榜
    @FormUrlEncoded
    @POST("api/user/getWealthExperience")
    Observable<RankingListEntity> getWealthRanking(@Field("type") int type, @Field("typeWealth") int typeWealth);


    //礼物-获取礼物列表
    @POST("api/gift/get")
    Observable<GiveGetEntity> getGifts();

    //礼物-更多礼物
    @FormUrlEncoded
    @POST("api/gift/more")
    Observable<BagGiftsEntity> getMoreGifts(@Field("userId") String userId,
                                                  @Field("page") int page,
                                                  @Field("pageSize") int pageSize);

    //礼物-最大礼物记录
    @POST("api/gift/maxGifRecord")
    Observable<TVbeanEntity> getMaxGiftRecord();

    //礼物-心动
    @FormUrlEncoded
    @POST("api/gift/beckoning")
    Observable<BeckOningEntity> sendBeckoning(@Field("receivingUserId") String receivingUserId,
                                                    @Field("userStatusId") String userStatusId);

    //礼物-赠送（giving）
    @FormUrlEncoded
    @POST("api/gift/giving")
    Observable<ResultEntity> givingGift(@Field("giftId") int giftId,
                                              @Field("num") int num,
                                              @Field("receivingUserId") String receivingUserId,
                                              @Field("userStatusId") String userStatusId);

    //礼物-赠送（give）
    @FormUrlEncoded
    @POST("api/gift/give")
    Observable<ResultEntity> giveGift(@Field("giftId") int giftId,
                                            @Field("num") int num,
                                            @Field("receivingUserId") String receivingUserId,
                                            @Field("userStatusId") String userStatusId);

    //礼物-发送
    @FormUrlEncoded
    @POST("api/gift/send")
    Observable<ResultEntity> sendGift(@Field("giftId") int giftId,
                                            @Field("num") int num,
                                            @Field("targetUserId") String targetUserId,
                                            @Field("userStatusId") String userStatusId);


    //通话记录
    @FormUrlEncoded
    @POST("api/userCallRecord/selectCoinUserCall")
    Observable<RecordListEntity> getCallRecords(@Field("page") int page,
                                                      @Field("pageSize") int pageSize);


    //获取是否显示活动
    @POST("api/timeActivity/showActivity")
    Observable<ShowActivityEntity> getShowActivity();


    //获取是否显示排行榜
    @POST("api/system/isShowRanking")
    Observable<ShowRankEntity> getShowRanking();
}
