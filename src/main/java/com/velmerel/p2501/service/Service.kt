/*
 * Declares the backend HTTP endpoints as a Retrofit interface: a Retrofit instance generates the
 * implementation, and each method's result arrives through an Observable of the declared response
 * type. Reads mostly pass requestId and timestamp as query parameters. Writes send a string map as
 * URL-encoded form fields, an object through @Body and the instance's converter, or multipart
 * parts for images and videos. Four of the DELETE calls use @HTTP with hasBody set yet pass their
 * values as query parameters. Overloads such as biddings, getRecommendList and modifyPost share a
 * path but differ in verb, parameters, encoding or result type.
 */
package com.velmerel.p2501.service

import com.velmerel.p2501.service.vo.AddAccountResponse
import com.velmerel.p2501.service.vo.AddAddressResponse
import com.velmerel.p2501.service.vo.AddFootPrintsResponse
import com.velmerel.p2501.service.vo.AddPostCommentResponse
import com.velmerel.p2501.service.vo.AddPostResponse
import com.velmerel.p2501.service.vo.AddTreasureResponse
import com.velmerel.p2501.service.vo.AlipayResponse
import com.velmerel.p2501.service.vo.AuctionGoodsResponse
import com.velmerel.p2501.service.vo.AuctionsDetailResponse
import com.velmerel.p2501.service.vo.AuctionsResponse
import com.velmerel.p2501.service.vo.BannersResponse
import com.velmerel.p2501.service.vo.BaseResponse
import com.velmerel.p2501.service.vo.BiddingRecordResponse
import com.velmerel.p2501.service.vo.BiddingResponse
import com.velmerel.p2501.service.vo.BiddingsResponse
import com.velmerel.p2501.service.vo.BindingResponse
import com.velmerel.p2501.service.vo.BuyerRequest
import com.velmerel.p2501.service.vo.CacheItemsResponse
import com.velmerel.p2501.service.vo.CancelOrEndAuctionResponse
import com.velmerel.p2501.service.vo.CaptchaResponse
import com.velmerel.p2501.service.vo.CatesResponse
import com.velmerel.p2501.service.vo.ChangeCabinetResponse
import com.velmerel.p2501.service.vo.ChangeGroupForUserResponse
import com.velmerel.p2501.service.vo.CheckUserNameResponse
import com.velmerel.p2501.service.vo.CollectsGoodsResponse
import com.velmerel.p2501.service.vo.CommentListResponse
import com.velmerel.p2501.service.vo.CompaniesCompanyResponse
import com.velmerel.p2501.service.vo.CompaniesResponse
import com.velmerel.p2501.service.vo.CouponsListBean
import com.velmerel.p2501.service.vo.CreateGoodsResponse
import com.velmerel.p2501.service.vo.CreateOrderIdResponse
import com.velmerel.p2501.service.vo.CreateTreasureResponse
import com.velmerel.p2501.service.vo.DeleteAddressResponse
import com.velmerel.p2501.service.vo.DeleteAuctionResponse
import com.velmerel.p2501.service.vo.DeleteOrderResponse
import com.velmerel.p2501.service.vo.DeletePostsResponse
import com.velmerel.p2501.service.vo.DeleteSearchResponse
import com.velmerel.p2501.service.vo.DeliverAddressResponse
import com.velmerel.p2501.service.vo.DeliveryResponse
import com.velmerel.p2501.service.vo.DepositRecordsResponse
import com.velmerel.p2501.service.vo.DownTreasureResponse
import com.velmerel.p2501.service.vo.EvaluationResponse
import com.velmerel.p2501.service.vo.FeedbackResponse
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.FootPrintsResponse
import com.velmerel.p2501.service.vo.FromPostsResponse
import com.velmerel.p2501.service.vo.GetAccountResponse
import com.velmerel.p2501.service.vo.GetAllRecordResponse
import com.velmerel.p2501.service.vo.GetAssetsResponse
import com.velmerel.p2501.service.vo.GetCabinetResponse
import com.velmerel.p2501.service.vo.GetCareerListResponse
import com.velmerel.p2501.service.vo.GetGroupMasterResonse
import com.velmerel.p2501.service.vo.GetMyAddressResponse
import com.velmerel.p2501.service.vo.GetMyFansListResponse
import com.velmerel.p2501.service.vo.GetNfcResponse
import com.velmerel.p2501.service.vo.GetOneGoodsResponse
import com.velmerel.p2501.service.vo.GetOneGroupCaseResonse
import com.velmerel.p2501.service.vo.GetOneItemResponse
import com.velmerel.p2501.service.vo.GetOnePostResponse
import com.velmerel.p2501.service.vo.GetOneSocialResponse
import com.velmerel.p2501.service.vo.GetOneThemeResponse
import com.velmerel.p2501.service.vo.GetOrdersInfoResponse
import com.velmerel.p2501.service.vo.GetPostListResponse
import com.velmerel.p2501.service.vo.GetThemeListResponse
import com.velmerel.p2501.service.vo.GetTreasureListResponse
import com.velmerel.p2501.service.vo.GetUserCareerResponse
import com.velmerel.p2501.service.vo.GetUserMsgResponse
import com.velmerel.p2501.service.vo.GetVerifiesResponse
import com.velmerel.p2501.service.vo.GroupCaseResponse
import com.velmerel.p2501.service.vo.InspectSmsCodeResponse
import com.velmerel.p2501.service.vo.LikeResponse
import com.velmerel.p2501.service.vo.LiveBean
import com.velmerel.p2501.service.vo.LiveGetOne
import com.velmerel.p2501.service.vo.LiveListResponse
import com.velmerel.p2501.service.vo.LoginByPasswordResponse
import com.velmerel.p2501.service.vo.LoginResponse
import com.velmerel.p2501.service.vo.MineAuctionResponse
import com.velmerel.p2501.service.vo.ModifyPostResponse
import com.velmerel.p2501.service.vo.ModifyStockResponse
import com.velmerel.p2501.service.vo.PostVerifiesResponse
import com.velmerel.p2501.service.vo.QuestionResponse
import com.velmerel.p2501.service.vo.ReceiptResponse
import com.velmerel.p2501.service.vo.RecommendListResponse
import com.velmerel.p2501.service.vo.RecommendListResponseByCircle
import com.velmerel.p2501.service.vo.RegisterResponse
import com.velmerel.p2501.service.vo.RemoveTreasureResponse
import com.velmerel.p2501.service.vo.ReplaceTreasureResponse
import com.velmerel.p2501.service.vo.ReplayQuestionResponse
import com.velmerel.p2501.service.vo.ResaleResponse
import com.velmerel.p2501.service.vo.ResetPasswordResponse
import com.velmerel.p2501.service.vo.RongTokenResponse
import com.velmerel.p2501.service.vo.SaveScreenRecordsResponse
import com.velmerel.p2501.service.vo.ScreenRecordsResponse
import com.velmerel.p2501.service.vo.SearchAllResponse
import com.velmerel.p2501.service.vo.SearchHistoryResponse
import com.velmerel.p2501.service.vo.SellersResponse
import com.velmerel.p2501.service.vo.SendSmsCodeResponse
import com.velmerel.p2501.service.vo.SettlementBean
import com.velmerel.p2501.service.vo.SettlementRequest
import com.velmerel.p2501.service.vo.ShoppingCartResponse
import com.velmerel.p2501.service.vo.StringResponse
import com.velmerel.p2501.service.vo.SubmitEvaluateResponse
import com.velmerel.p2501.service.vo.SubmitQuestionResponse
import com.velmerel.p2501.service.vo.UnReadMsgNumResponse
import com.velmerel.p2501.service.vo.UpTreasureResponse
import com.velmerel.p2501.service.vo.UpdateAvatarResponse
import com.velmerel.p2501.service.vo.UpdateBackgroundResponse
import com.velmerel.p2501.service.vo.UpdateUserCareerResponse
import com.velmerel.p2501.service.vo.UpdateUserInfoResponse
import com.velmerel.p2501.service.vo.UrgeShipResponse
import com.velmerel.p2501.service.vo.UserListIsGoodResponse
import com.velmerel.p2501.service.vo.VerifyMobileResponse
import com.velmerel.p2501.service.vo.WeChatResponse

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * @Description 所有的http请求的路径

 */
interface Service {

    /* 登录注册 start */

    /**
     * @Description 微信登录/微信注册

     */
    @FormUrlEncoded
    @POST("login/{authType}")
    fun login(
        @Path("authType") authType: String,
        @FieldMap request: Map<String, String>
    ): Observable<LoginResponse>

    /**
     * @Description 微信绑定手机

     */
    @FormUrlEncoded
    @POST("login/{authType}/binding")
    fun bindingPhone(
        @Path("authType") authType: String,
        @FieldMap request: Map<String, String>
    ): Observable<BindingResponse>

    /**
     * @Description 校验短信验证码

     */
    @FormUrlEncoded
    @POST("inspectSmsCode")
    fun inspectSmsCode(
        @FieldMap request: Map<String, String>
    ): Observable<InspectSmsCodeResponse>

    /**
     * @Description 手机号验证码登录

     */
    @FormUrlEncoded
    @POST("login/captcha")
    fun captchaLogin(
        @FieldMap request: Map<String, String>
    ): Observable<CaptchaResponse>

    /**
     * @Description 手机号密码登录
     */
    @FormUrlEncoded
    @POST("login/password")
    fun loginByPassword(@FieldMap request: Map<String, String>): Observable<LoginByPasswordResponse>

    /**
     * @Description 验证用户名是否已注册
     */
    @FormUrlEncoded
    @POST("inspectUsername")
    fun checkUserName(@FieldMap request: Map<String, String>): Observable<CheckUserNameResponse>

    /**
     * @Description 重置密码
     */
    @FormUrlEncoded
    @POST("resetPassword")
    fun resetPassword(@FieldMap request: Map<String, String>): Observable<ResetPasswordResponse>

    /**
     * @Description 发送短信验证码
     */
    @FormUrlEncoded
    @POST("sendSmsCode")
    fun sendSmsCode(@FieldMap request: Map<String, String>): Observable<SendSmsCodeResponse>

    /**
     * @Description 验证手机号
     */
    @FormUrlEncoded
    @POST("verifyMobile")
    fun verifyMobile(@FieldMap request: Map<String, String>): Observable<VerifyMobileResponse>

    /**
     * @Description 注册
     */
    @FormUrlEncoded
    @POST("register")
    fun register(@FieldMap request: Map<String, String>): Observable<RegisterResponse>

    /* 登录注册 end */

    /* 账户 start */

    /**
     * @Description 获取账户信息接口
     */
    @GET("rating/account/getAccount")
    fun getAccount(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("viewType") type: String
    ): Observable<GetAccountResponse>

    /*
     * @Description 在账户中增加具体金额的款项
     */
    @FormUrlEncoded
    @POST("rating/account/addAccount")
    fun addAccount(@FieldMap request: Map<String, String>): Observable<AddAccountResponse>

    /**
     * @Description 获取积分接口
     */
    @GET("rating/assets/getAssets")
    fun getAssets(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<GetAssetsResponse>

    /**
     * @Description 获取赠卷列表接口
     */
    @GET("rating/coupon/getCouponList")
    fun getCouponList(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("viewType") viewType: String?,
        @Query("content") content: String?
    ): Observable<CouponsListBean>

    /**
     * @Description 使用优惠卷接口

     */
    @POST("rating/coupon/addCoupon")
    fun addCoupon(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("batchId") batchId: String
    ): Observable<SettlementBean>

    /**
     * @Description 获取优惠券商品批次列表
     */
    @GET("rating/burner/getValidBatchList")
    fun getValidBatchList(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int,
        @Query("itemId") itemId: String?,
        @Query("pageSize") pageSize: Int
    ): Observable<CouponsListBean>



    /* 账户 end */

    /* 交易 start */

    /**
     * @Description 收货地址列表
     */
    @GET("user/user-addr/getMyAddressList")
    fun getMyAddressList(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<GetMyAddressResponse>

    /**
     * @Description 添加或编辑收货地址接口
     */
    @FormUrlEncoded
    @POST("user/user-addr/addAddress")
    fun editAddress(@FieldMap request: Map<String, String>): Observable<AddAddressResponse>

    /**
     * @Description 删除收货地址接口
     */
    @HTTP(method = "DELETE", path = "user/user-addr/deleteAddress", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun deleteAddess(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long,
        @Query("addrId") addrId: String
    ): Observable<DeleteAddressResponse>

    /**
     * @Description 搜索接口
     */
    @GET("manager/search/searchAll")
    fun searchAll(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: String,
        @Query("word") word: String
    ): Observable<SearchAllResponse>

    /**
     * @Description 删除历史搜索接口
     */
    @HTTP(method = "DELETE", path = "manager/search/deleteSearch", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun deleteSearch(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<DeleteSearchResponse>

    /**
     * @Description 搜索历史接口
     */
    @GET("manager/search/getSearchRecord")
    fun getSearchHistory(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<SearchHistoryResponse>

    /**
     * @Description 全部搜索记录接口
     */
    @GET("manager/search/getAllRecord")
    fun getAllRecord(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<GetAllRecordResponse>

    /**
     * @Description 购买 - 商品详情
     */
    @GET("goods/auctions/{auctionId}")
    fun auctionsDetail(
        @Path("auctionId") auctionId: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<AuctionsDetailResponse>

    /**
     * @Description 购买 - 保证金确认信息
     */
    @GET("order/depositRecords/{auctionId}")
    fun depositRecords(
        @Path("auctionId") auctionId: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<DepositRecordsResponse>

    /**
     * @Description  购买 - 保证金结算请求
     */
    @POST("order/orders/cart")
    fun cartOrder(@Body request: SettlementRequest): Observable<SettlementBean>

    /**
     * @Description 购买 - 获取报价信息
     */
    @GET("order/biddings/{auctionId}")
    fun biddings(
        @Path("auctionId") auctionId: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<BiddingsResponse>

    /**
     * @Description  购买 - 提交报价
     */
    @FormUrlEncoded
    @POST("order/biddings")
    fun biddings(@FieldMap request: Map<String, String>): Observable<BiddingResponse>

    /**
     * @Description  购买 - 购买结算 - 购买结算请求
     */
    @FormUrlEncoded
    @POST("order/orders/create")
    fun createOrderId(@FieldMap request: Map<String, String>): Observable<CreateOrderIdResponse>

    /**
     * @Description  购买 - 购买结算 - 购买结算请求（购物车）
     */
    @POST("order/orders/createList")
    fun createList(@Body request: BuyerRequest): Observable<StringResponse>

    /**
     * @Description  购买 - 订单详情
     */
    @GET("order/orders/{orderId}")
    fun getOrdersInfo(
        @Path("orderId") orderId: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<GetOrdersInfoResponse>

    /**
     * @Description 购买 - 修改订单收货地址
     */
    @FormUrlEncoded
    @PUT("order/orders/{orderId}/deliverAddress")
    fun deliverAddress(
        @Path("orderId") orderId: String?,
        @FieldMap request: Map<String, String>
    ): Observable<DeliverAddressResponse>

    /**
     * @Description 修改订单运费
     */
    @POST("order/orders/changeFreight")
    fun changeFreight(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("orderId") orderId: String, @Query("freight") freight: Double
    ): Observable<BaseResponse>

    /**
     * @Description 购买 - 确认收货
     */
    @PUT("order/orders/{orderId}/receipt")
    fun receipt(@Path("orderId") orderId: String?): Observable<ReceiptResponse>

    /**
     * @Description 购买 - 实付款 - 提醒发货请求
     */
    @FormUrlEncoded
    @POST("manager/systemmsg/urgeShip")
    fun urgeShip(@FieldMap request: Map<String, String>): Observable<UrgeShipResponse>

    /**
     * @Description 购买 - 已付款 - 查询物流请求
     */
    @GET("system/companies/{orderId}")
    fun companies(
        @Path("orderId") orderId: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<CompaniesResponse>

    /**
     * @Description 物流公司列表
     */
    @GET("system/companies")
    fun companiesCompany(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<CompaniesCompanyResponse>

    /**
     * @Description 购买 - 已付款 - 删除订单请求
     */
    @HTTP(method = "DELETE", path = "order/orders/deleteOrder", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun deleteOrder(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long,
        @Query("orderId") orderId: String
    ): Observable<DeleteOrderResponse>

    /* 交易 end */

    /* 寄卖 start */

    /**
     * @Description 寄卖发布列表
     */
    @GET("goods/auctions")
    fun auctions(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int
    ): Observable<AuctionsResponse>

    /**
     * @Description 浏览页面
     */
    @GET("goods/auctions")
    fun auctionsAll(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String?, @Query("orderMode") orderMode: String?,
        @Query("cateId") cateId: String?, @Query("sellerId") sellerId: String?,
        @Query("keyword") keyword: String?, @Query("currentPriceMin") currentPriceMin: Long?,
        @Query("currentPriceMax") currentPriceMax: Long?, @Query("buyoutPriceMin") buyoutPriceMin: Long?,
        @Query("buyoutPriceMax") buyoutPriceMax: Long?, @Query("auctionId") auctionId: String?,
        @Query("sellerName") sellerName: String?
    ): Observable<AuctionsResponse>

    /**
     * @Description 浏览页面 分类列表
     */
    @GET("goods/cates")
    fun cates(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<CatesResponse>

    /**
     * @Description 首页横幅
     */
    @GET("system/banners")
    fun banners(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<BannersResponse>

    /**
     * @Description 出售页面
     */
    @FormUrlEncoded
    @POST("goods/auctions")
    fun auctionsGoods(@FieldMap request: Map<String, String>): Observable<AuctionGoodsResponse>

    /**
     * @Description 取消或结束寄卖
     */
    @FormUrlEncoded
    @PUT("goods/auctions/{auctionId}/auctionStatus")
    fun cancelOrEndAuction(
        @Path("auctionId") auctionId: String,
        @FieldMap request: Map<String, String>
    ): Observable<CancelOrEndAuctionResponse>

    /**
     * @Description 新加商品
     */
    @FormUrlEncoded
    @POST("goods/stock/create")
    fun createGoods(@FieldMap request: Map<String, String>): Observable<CreateGoodsResponse>

    /**
     * @Description 加货（缓存商品）
     */
    @Multipart
    @POST("goods/items")
    fun cacheItems(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part videoArray: ArrayList<MultipartBody.Part>,
        @Part
        imageArray: ArrayList<MultipartBody.Part>
    ): Observable<CacheItemsResponse>

    /**
     * @Description 商品详情
     */
    @GET("goods/items/getOne")
    fun getOneItem(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("itemId") itemId: String
    ): Observable<GetOneItemResponse>

    /**
     * @Description 出售申请商品列表
     */
    @GET("goods/stock/getList")
    fun getGoodsList(@QueryMap map: Map<String, String>): Observable<AuctionsResponse>

    /**
     * @Description 出售 - 申请商品 - 查看 - 相关商品
     */
    @GET("goods/stock/getOne")
    fun getOneGoods(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("stockId") stockId: String
    ): Observable<GetOneGoodsResponse>

    /**
     * @Description 待寄卖商品列表
     */
    @GET("goods/items/mine")
    fun mine(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("type") type: String, @Query("status") status: String,
        @Query("item") item: String
    ): Observable<MineAuctionResponse>

    /**
     * @Description 删除寄卖商品
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "goods/auctions/{auctionId}", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun deleteAuction(
        @Path("auctionId") auctionId: String?,
        @FieldMap request: Map<String, String>
    ): Observable<DeleteAuctionResponse>

    /**
     * @Description 编辑寄卖商品
     */
    @FormUrlEncoded
    @POST("goods/stock/modify")
    fun modifyStock(@FieldMap map: Map<String, String>): Observable<ModifyStockResponse>

    /**
     * @Description 报价记录列表
     */
    @GET("order/biddingRecords")
    fun biddingRecords(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("auctionId") auctionId: String
    ): Observable<BiddingRecordResponse>

    /**
     * @Description 留言列表
     */
    @GET("goods/questions")
    fun questions(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("auctionId") auctionId: String
    ): Observable<QuestionResponse>

    /**
     * @Description 获取专柜认证信息
     */
    @GET("goods/screenRecords")
    fun screenRecords(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<ScreenRecordsResponse>

    /**
     * @Description 添加留言
     */
    @FormUrlEncoded
    @POST("goods/questions")
    fun submitQuestions(@FieldMap request: Map<String, String>): Observable<SubmitQuestionResponse>

    /**
     * @Description 添加浏览记录
     */
    @FormUrlEncoded
    @POST("goods/footprints")
    fun addFootprints(@FieldMap request: Map<String, String>): Observable<AddFootPrintsResponse>

    /**
     * @Description 浏览历史
     */
    @GET("goods/footprints")
    fun footprints(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<FootPrintsResponse>

    /**
     * @Description 提交专柜认证信息
     */
    @FormUrlEncoded
    @POST("goods/screenRecords")
    fun saveScreenRecords(@FieldMap request: Map<String, String>): Observable<SaveScreenRecordsResponse>

    /**
     * @Description 提交评价
     */
    @Multipart
    @POST("order/orders/{orderId}/evaluate")
    fun submitEvaluate(
        @Path("orderId") orderId: String,
        @PartMap request: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part imageArray: ArrayList<MultipartBody.Part>
    ): Observable<SubmitEvaluateResponse>

    /**
     * @Description 评价列表
     */
    @GET("goods/evaluates")
    fun evaluates(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("sellerId") sellerId: String, @Query("itemId") itemId: String,
        @Query("evalType") evalType: String
    ): Observable<EvaluationResponse>

    /**
     * @Description 卖家信息
     */
    @GET("rating/sellers/{sellerId}")
    fun sellers(
        @Path("sellerId") sellerId: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<SellersResponse>

    /**
     * @Description 收藏商品
     */
    @FormUrlEncoded
    @POST("goods/collects")
    fun collectsGoods(@FieldMap request: Map<String, String>): Observable<CollectsGoodsResponse>

    /**
     * @Description 取消收藏
     */
    @HTTP(method = "DELETE", path = "goods/collects", hasBody = true)
    fun collects(
        @Body request: BuyerRequest
    ): Observable<BaseResponse>

    /**
     * @Description 修改收藏商品是否想要
     */
    @POST("goods/collects/changeWanted")
    fun changeWanted(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("stockId") stockId: String, @Query("action") action: String,
        @Query("wanted") wanted: Int
    ): Observable<ShoppingCartResponse>

    /**
     * @Description 留言回复
     */
    @FormUrlEncoded
    @PUT("goods/questions/{questionId}")
    fun replayQuestion(
        @Path("questionId") questionId: String?,
        @FieldMap request: Map<String, String>
    ): Observable<ReplayQuestionResponse>

    /**
     * @Description 再次寄卖
     */
    @FormUrlEncoded
    @POST("goods/auctions/resale")
    fun resale(@FieldMap request: Map<String, String>): Observable<ResaleResponse>

    /**
     * @Description 直播列表
     */
    @GET("order/live/getLiveList")
    fun getLiveList(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long?,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int
    ): Observable<LiveListResponse>

    /**
     * @Description 直播详情
     */
    @GET("order/live/getOne")
    fun liveGetOne(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("liveId") orderId:String
    ): Observable<LiveGetOne>

    /**
     * @Description 支付定金 支付宝
     */
    @FormUrlEncoded
    @POST("order/payments/alipay")
    fun alipay(@FieldMap request: Map<String, String>): Observable<AlipayResponse>

    /**
     * @Description 支付定金 微信
     */
    @FormUrlEncoded
    @POST("order/payments/wechat")
    fun wechat(@FieldMap request: Map<String, String>): Observable<WeChatResponse>

    /**
     * @Description 获取当前价格
     */
    @GET("goods/auctions/{auctionId}/currentPrice")
    fun currentPrice(
        @Path("auctionId") auctionId: String,
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<LiveBean>

    /**
     * @Description 发货
     */
    @FormUrlEncoded
    @PUT ("order/orders/{orderId}/delivery")
    /**
     * Sends a PUT to order/orders/{orderId}/delivery, writing each map entry as a URL-encoded form
     * field. For example, an orderId of "123" gives the path order/orders/123/delivery. Retrofit
     * percent-encodes the path value, so a slash inside orderId stays within one segment. A null
     * orderId makes Retrofit fail the request with an IllegalArgumentException instead of sending
     * it. The response body is parsed into DeliveryResponse by whichever converter the Retrofit
     * instance registers.
     */
    fun delivery(@Path("orderId") orderId: String?, @FieldMap request: Map<String, String>): Observable<DeliveryResponse>
    /* 寄卖 end */

    /* 发现 start */

    /**
     * @Description 获取帖子列表
     */
    @GET("social/posts/getPostList")
    fun getPostList(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String, @Query("orderMode") orderMode: String,
        @Query("viewType") viewType: String, @Query("postType") postType: String,
        @Query("contentId") contentId: String
    ): Observable<GetPostListResponse>

    /**
     * @Description 获取帖子列表
     */
    @GET("social/posts/getPostList")
    fun getRecommendList(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String, @Query("orderMode") orderMode: String,
        @Query("viewType") viewType: String
    ): Observable<RecommendListResponse>

    /* 发现 end */

    /* 圈子 start */

    /**
     * @Description 获取特定圈子帖子列表
     */
    @GET("social/posts/getPostList")
    fun getRecommendList(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String, @Query("orderMode") orderMode: String,
        @Query("contentId") contentId: String, @Query("viewType") viewType: String,
        @Query("postType") postType: String
    ): Observable<RecommendListResponseByCircle>

    /* 圈子 end */

    /* 用户 start */

    /**
     * @Description 更新用户头像
     */
    @Multipart
    @POST("user/user/updateAvatar")
    fun updateAvatar(
        @Part("requestId") requestId: String, @Part("timestamp") timestamp: Long,
        @Part file: MultipartBody.Part?
    ): Observable<UpdateAvatarResponse>

    /**
     * @Description 更新用户背景图
     */
    @Multipart
    @POST("user/user/updateBackGround")
    fun updateBackGround(
        @Part("requestId") requestId: String, @Part("timestamp") timestamp: Long,
        @Part file: MultipartBody.Part?
    ): Observable<UpdateBackgroundResponse>

    /**
     * @Description 设置我的身份
     */
    @FormUrlEncoded
    @POST("user/user/updateUserCareer")
    fun updateUserCareer(@FieldMap request: Map<String, String>): Observable<UpdateUserCareerResponse>

    /**
     * @Description 获取身份列表
     */
    @GET("manager/career/getCareerList")
    fun getCareerList(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<GetCareerListResponse>

    /**
     * @Description 获取细分分类
     */
    @GET("manager/theme/getThemeList")
    fun getThemeList(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<GetThemeListResponse>

    /**
     * @Description 获取用户对于圈子的身份
     */
    @GET("user/user/getUserCareer")
    fun getUserCareer(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("checkUserId") checkUserId: String
    ): Observable<GetUserCareerResponse>

    /**
     * @Description 获取用户社交信息
     */
    @GET("user/user/getOneSocial")
    fun getOneSocial(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long,
        @Query("checkUserId") checkUserId: String
    ): Observable<GetOneSocialResponse>

    /**
     * @Description 获取细分分类详情
     */
    @GET("manager/theme/getOneTheme")
    fun getOneTheme(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("themeId") themeId: String
    ): Observable<GetOneThemeResponse>

    /**
     * @Description 更新用户信息
     */
    @FormUrlEncoded
    @POST("user/user/updateUserInfo")
    fun updateUserInfo(@FieldMap request: Map<String, String>): Observable<UpdateUserInfoResponse>

    /**
     * @Description 意见反馈
     */
    @FormUrlEncoded
    @POST("system/feedbacks")
    fun feedbacks(@FieldMap request: Map<String, String>): Observable<FeedbackResponse>

    /* 用户 end */

    /* 公共 start */

    /**
     * @Description 安全认证状态（人生鉴定）
     */
    @GET("user/users/verifies")
    fun getVerifies(
            @Query("requestId") requestId: String,
            @Query("timestamp") timestamp: Long
    ): Observable<GetVerifiesResponse>

    /**
     * @Description 上传实名认证证明
     */
    @Multipart
    @POST("user/users/verifies")
    fun postVerifies(
            @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part
            frontFile: MultipartBody.Part,
            @Part
            backFile: MultipartBody.Part
    ): Observable<PostVerifiesResponse>

    /**
     * @Description 我的规卖列表
     */
    @GET("social/cabinet/getCabinet")
    fun getCabinet(
            @Query("requestId") requestId: String,
            @Query("timestamp") timestamp: Long,
            @Query("userId") userId: String
    ): Observable<GetCabinetResponse>

    /**
     * @Description 添加商品至柜台
     */
    @FormUrlEncoded
    @POST("social/cabinet/changeCabinet")
    fun changeCabinet(@FieldMap request: Map<String, String>): Observable<ChangeCabinetResponse>

    /**
     * @Description 获取宝物列表
     */
    @GET("goods/treasure/getList")
    fun getTreasureList(
            @Query("requestId") requestId: String,
            @Query("timestamp") timestamp: Long,
            @Query("userId") userId: String,
            @Query("siteType") siteType:String
    ): Observable<GetTreasureListResponse>

    /**
     * @Description 添加商品至我的规卖
     */
    @FormUrlEncoded
    @POST("social/cabinet/addTreasure")
    fun addTreasure(@FieldMap request: Map<String, String>): Observable<AddTreasureResponse>


    /**
     * @Description 移除我的规卖
     */
    @FormUrlEncoded
    @POST("social/cabinet/removeTreasure")
    fun removeTreasure(@FieldMap request: Map<String, String>): Observable<RemoveTreasureResponse>

    /**
     * @Description 使宝物上架
     */
    @FormUrlEncoded
    @POST("social/cabinet/upTreasure")
    fun upTreasure(@FieldMap request: Map<String, String>): Observable<UpTreasureResponse>

    /**
     * @Description 使宝物下架
     */
    @FormUrlEncoded
    @POST("social/cabinet/downTreasure")
    fun downTreasure(@FieldMap request: Map<String, String>): Observable<DownTreasureResponse>

    /**
     * @Description 更换宝物
     */
    @FormUrlEncoded
    @POST("social/cabinet/replaceTreasure")
    fun replaceTreasure(@FieldMap request: Map<String, String>): Observable<ReplaceTreasureResponse>

    /**
     * @Description 登录融云获取Token
     */
    @GET("rong/token")
    fun rongToken(
            @Query("requestId") requestId: String,
            @Query("timestamp") timestamp: Long
    ): Observable<RongTokenResponse>

    /**
     * @Description 评审团队
     */
    @GET("rating/groupmaster/geGroupMaster")
    fun getGroupMaster(
            @Query("requestId") requestId: String,
            @Query("timestamp") timestamp: Long,
            @Query("groupId") groupId:String
    ): Observable<GetGroupMasterResonse>

    /**
     * @Description 圈子案例列表
     */
    @GET("manager/groupcase/getGroupCaseList")
    fun getGroupCaseList(
            @Query("requestId") requestId: String,
            @Query("timestamp") timestamp: Long,
            @Query("pageNumber") pageNumber: Int,
            @Query("pageSize") pageSize:Int,
            @Query("requestType") requestType:String
    ): Observable<GroupCaseResponse>

    /**
     * @Description 圈子案例详情
     */
    @GET("manager/groupcase/getOneGroupCase")
    fun getOneGroupCase(
            @Query("requestId") requestId: String,
            @Query("timestamp") timestamp: Long,
            @Query("groupCaseId") groupCaseId:String
    ): Observable<GetOneGroupCaseResonse>

    /**
     * @Description 将NFC芯片与商品进行绑定
     */
    @POST("manager/identify/bind")
    fun bind(
            @Query("identifyId") identifyId:String,
            @Query("postId") postId:String
    ): Observable<GetNfcResponse>

    /**
     * @Description 查看该商品是否已被绑定
     */
    @GET("manager/identify/getOne")
    fun getNfc(
            @Query("requestId") requestId: String,
            @Query("timestamp") timestamp: Long,
            @Query("identifyId") identifyId: String
    ): Observable<GetNfcResponse>

    /**
     * @Description 首次查询该商品
     */
    @GET("social/posts/getOnePost")
    fun getOnePost(
            @Query("requestId") requestId: String,
            @Query("timestamp") timestamp: Long,
            @Query("postId") postId: String
    ): Observable<GetOnePostResponse>

    /**
     * @Description 商场模块-标签分类——获取标签集合
     */
    @GET("user/user/auths")
    fun auths(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long
    ): Observable<GetThemeListResponse>

    /**
     * @Description 点赞帖子
     */
    @FormUrlEncoded
    @POST("social/postcollect")
    fun postCollect(
            @FieldMap request: Map<String, String>
    ): Observable<LikeResponse>

    /**
     * @Description 修改帖子
     */
    @FormUrlEncoded
    @POST("social/posts/modifyPost")
    fun modifyPost(
            @FieldMap request: Map<String, String>
    ): Observable<ModifyPostResponse>

    /**
     * @Description 修改帖子（含视频、图片）
     */
    @Multipart
    @POST("social/posts/modifyPost")
    fun modifyPost(
            @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part
            videoArray: ArrayList<MultipartBody.Part>,
            @Part
            imageArray: ArrayList<MultipartBody.Part>
    ): Observable<AddPostResponse>

    /**
     * @Description 添加帖子
     */
    @Multipart
    @POST("social/posts/addPost")
    fun addPost(
            @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part
            videoArray: ArrayList<MultipartBody.Part>,
            @Part
            imageArray: ArrayList<MultipartBody.Part>
    ): Observable<AddPostResponse>

    /**
     * @Description 删除帖子
     */
    @HTTP(method = "DELETE", path = "social/posts/deletePosts", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun deletePosts(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long,
        @Query("targetId") targetId: String,
        @Query("targetType") targetType: String
    ): Observable<DeletePostsResponse>

    /**
     * @Description 关注和取消关注接口
     */
    @FormUrlEncoded
    @POST("social/follow/plantGrassOrCancel")
    fun plantGrassOrCancel(
            @FieldMap request: Map<String, String>
    ): Observable<FollowResponse>

    /**
     * @Description 修改角色
     */
    @FormUrlEncoded
    @POST("rating/groupmaster/changeGroupForUser")
    fun changeGroupForUser(
            @FieldMap request: Map<String, String>
    ): Observable<ChangeGroupForUserResponse>

    /**
     * @Description 从供应链中入驻/查看商品信息
     */
    @Multipart
    @POST("goods/treasure/fromPosts")
    fun fromPosts(
            @PartMap request: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part
            frontFile: MultipartBody.Part
    ): Observable<FromPostsResponse>

    /**
     * @Description 创建商品
     */
    @FormUrlEncoded
    @POST("goods/treasure/create")
    fun createTreasure(
            @FieldMap request: Map<String, String>
    ): Observable<CreateTreasureResponse>

    /**
     * @Description 添加评论
     */
    @FormUrlEncoded
    @POST("social/postcomment/addPostComment")
    fun addPostComment(
        @FieldMap
        request: Map<String, String>
    ): Observable<AddPostCommentResponse>

    /**
     * @Description 商品详情-四合一评论列表
     */
    @GET("social/postcomment/getPostCommentList")
    fun getPostCommentList(
        @Query("requestId")
        requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("postId") postId: String
    ): Observable<CommentListResponse>

    /**
     * @Description 商品详情-点赞人的头像列表
     */
    @GET("social/postcollect/getUserListIsGood")
    fun getUserListIsGood(
        @Query("requestId")
        requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String, @Query("orderMode") orderMode: String,
        @Query("postId") postId: String, @Query("viewType") viewType: String,
        @Query("userLevel") userLevel: Int?
    ): Observable<UserListIsGoodResponse>

    /**
     * @Description 获取用户关注列表
     */
    @GET("social/follow/getmyfollowsList")
    fun getmyfollowsList(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("userId") userId: String
    ): Observable<GetMyFansListResponse>

    /**
     * @Description 获取用户粉丝列表
     */
    @GET("social/follow/getmyfansList")
    fun getmyfansList(
        @Query("requestId") requestId: String, @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
        @Query("userId") userId: String
    ): Observable<GetMyFansListResponse>

    /**
     * @Description 消息中心首页
     */
    @GET("manager/systemmsg/getUserMsg")
    fun getUserMsg(
        @Query("requestId") requestId: String,
        @Query("timestamp") timestamp: Long,
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int,
        @Query("msgSort") msgSort: String
    ): Observable<GetUserMsgResponse>

    /**
     * @Description 获取未读消息个数
     */
    @GET("manager/systemmsg/getUnReadMsgNum")
    fun getUnReadMsgNum(
            @Query("requestId") requestId: String,
            @Query("timestamp") timestamp: Long,
            @Query("msgSort") msgSort: String
    ): Observable<UnReadMsgNumResponse>
    /* 公共 end */

}
