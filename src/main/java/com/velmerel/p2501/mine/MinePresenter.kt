/*
 * Sends network requests for user actions and passes each outcome to an attached view. Every
 * public method takes a request object and a host screen. With a BasePresenterActivity host, the
 * method gives the request to a model object, either as it is or flattened by MapUtils.objToMap,
 * and listens through an anonymous OnFinishListener. With a BasePresenterFragment1 host, the
 * method calls ServiceManager.instance.service itself and passes the resulting call to the host's
 * subscribe, together with handler objects. The only shared state is the view read through wrView,
 * and the methods need no particular call order between them.
 */
package com.velmerel.p2501.mine

import com.velmerel.p2501.BasePresenter
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.base.BasePresenterFragment1
import com.velmerel.p2501.model.AddAccountImp
import com.velmerel.p2501.model.AddTreasureImp
import com.velmerel.p2501.model.ChangeCabinetImp
import com.velmerel.p2501.model.CompaniesImp
import com.velmerel.p2501.model.DeleteAddressImp
import com.velmerel.p2501.model.DeleteAuctionImp
import com.velmerel.p2501.model.DeletePostImp
import com.velmerel.p2501.model.DeliveryImp
import com.velmerel.p2501.model.DownTreasureImp
import com.velmerel.p2501.model.EditAddressImp
import com.velmerel.p2501.model.FeedBackImp
import com.velmerel.p2501.model.FollowUserImp
import com.velmerel.p2501.model.GetAccountImp
import com.velmerel.p2501.model.GetAssetsImp
import com.velmerel.p2501.model.GetCabinetImp
import com.velmerel.p2501.model.GetCareerListImp
import com.velmerel.p2501.model.GetMyAddressImp
import com.velmerel.p2501.model.GetMyFansListImp
import com.velmerel.p2501.model.GetMyFollowListImp
import com.velmerel.p2501.model.GetOneSocialImp
import com.velmerel.p2501.model.GetTreasureListImp
import com.velmerel.p2501.model.GetUserCareerImp
import com.velmerel.p2501.model.InspectSmsCodeImp
import com.velmerel.p2501.model.MineAuctionImp
import com.velmerel.p2501.model.RecommendListImp
import com.velmerel.p2501.model.RemoveTreasureImp
import com.velmerel.p2501.model.ReplaceTreasureImp
import com.velmerel.p2501.model.SendCodeImp
import com.velmerel.p2501.model.UpTreasureImp
import com.velmerel.p2501.model.UpdateAvatarInfoImp
import com.velmerel.p2501.model.UpdateBackgroundImp
import com.velmerel.p2501.model.UpdateUserCareerImp
import com.velmerel.p2501.model.UpdateUserInfoImp
import com.velmerel.p2501.model.UrgeShipImp
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.AddAccountRequest
import com.velmerel.p2501.service.vo.AddAddressRequest
import com.velmerel.p2501.service.vo.AddTreasureRequest
import com.velmerel.p2501.service.vo.BuyerRequest
import com.velmerel.p2501.service.vo.ChangeCabinetRequest
import com.velmerel.p2501.service.vo.CompaniesRequest
import com.velmerel.p2501.service.vo.DeleteAddressRequest
import com.velmerel.p2501.service.vo.DeleteAuctionRequest
import com.velmerel.p2501.service.vo.DeletePostRequest
import com.velmerel.p2501.service.vo.DeliveryRequest
import com.velmerel.p2501.service.vo.DownTreasureRequest
import com.velmerel.p2501.service.vo.FeedbackRequest
import com.velmerel.p2501.service.vo.FollowRequest
import com.velmerel.p2501.service.vo.GetAccountRequest
import com.velmerel.p2501.service.vo.GetAssetsRequest
import com.velmerel.p2501.service.vo.GetCabinetRequest
import com.velmerel.p2501.service.vo.GetCareerListRequest
import com.velmerel.p2501.service.vo.GetMyAddressRequest
import com.velmerel.p2501.service.vo.GetMyFansListRequest
import com.velmerel.p2501.service.vo.GetMyFollowsListRequest
import com.velmerel.p2501.service.vo.GetOneSocialRequest
import com.velmerel.p2501.service.vo.GetPostListRequest
import com.velmerel.p2501.service.vo.GetTreasureListRequest
import com.velmerel.p2501.service.vo.GetUserCareerRequest
import com.velmerel.p2501.service.vo.InspectSmsCodeRequest
import com.velmerel.p2501.service.vo.MineAuctionRequest
import com.velmerel.p2501.service.vo.PayRequest
import com.velmerel.p2501.service.vo.RemoveTreasureRequest
import com.velmerel.p2501.service.vo.ReplaceTreasureRequest
import com.velmerel.p2501.service.vo.SendSmsCodeRequest
import com.velmerel.p2501.service.vo.UpTreasureRequest
import com.velmerel.p2501.service.vo.UpdateAvatarRequest
import com.velmerel.p2501.service.vo.UpdateBackgroundRequest
import com.velmerel.p2501.service.vo.UpdateUserCareerRequest
import com.velmerel.p2501.service.vo.UpdateUserInfoRequest
import com.velmerel.p2501.service.vo.UrgeShipRequest
import com.velmerel.p2501.utils.MapUtils
import okhttp3.MultipartBody

/**
 * The class is generic over the view type, so one presenter can serve any BaseView. Every result
 * reaches the view untyped, as success(Any?) or failed(Throwable), so the view has to cast the
 * response itself.
 */
class MinePresenter<T : BaseView>: BasePresenter<T>() {
    /**
     * This is the flow most activity overloads below follow. If the view is absent when the method
     * is called, the block is skipped and no request is sent. Otherwise progress is shown first,
     * so it stays visible for the whole request, and each callback hides it before reporting.
     */
    fun mine(request: MineAuctionRequest, activity: BasePresenterActivity<*, *>) {
        // get() can yield null, and ?.run turns that case into a silent no-op: nothing is shown
        // and nothing is sent.
        wrView!!.get()?.run {
            showProgressView()
            MineAuctionImp(activity, request).mineAuction(object : OnFinishListener {
                // The callback looks the view up again instead of reusing the receiver of run. It
                // therefore reports to whatever wrView holds when the response arrives.
                override fun onComplete(response: Any?) {
                    // hideProgressView runs before success, so any progress that the view's own
                    // success handler shows afterwards is not hidden straight away.
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                // Failures also hide progress first. Without that call, a failed request would
                // leave the indicator on screen.
                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Kotlin picks this overload from the static type of activity, here BasePresenterFragment1. It
     * skips the model layer and builds the service call itself.
     */
    fun mine(request: MineAuctionRequest, activity: BasePresenterFragment1<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            // A single listener closure, built from this presenter, is shared by both handler
            // objects given to subscribe below.
            val finishListener = MinePresenterMineFinishListenerClosure2(this@MinePresenter)
            // The request is unpacked into seven positional arguments. Their order must match the
            // service method's parameters, because swapping two fields of the same type, such as
            // pageNumber and pageSize, would still compile.
            activity.subscribe(
                ServiceManager.instance.service.mine(
                    request.requestId, request.timestamp, request.pageNumber, request.pageSize, request.type, request.status,
                    request.item
                ),
                MinePresenterMineClosure(finishListener), MinePresenterMineClosure2(finishListener)
            )
        }
    }

    /**
     * This method uses the same show, hide and report flow as the activity mine above, here with
     * the follow-list model and the request passed unconverted.
     */
    fun getMyFollowList(request: GetMyFollowsListRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            GetMyFollowListImp(activity, request).getMyFollowList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The flow is the same as getMyFollowList, with the fans-list model.
     */
    fun getMyFansList(request: GetMyFansListRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            GetMyFansListImp(activity, request).getMyFansList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * This method matches getPostList below: same model, same request type and same getPostList
     * call. Which posts come back depends only on the fields set in request.
     */
    fun getMyDraftList(request: GetPostListRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            RecommendListImp(activity, request).getPostList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The draft is removed through DeletePostImp.deletePosts, and the typed request is passed
     * without conversion.
     */
    fun deleteDraft(request: DeletePostRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            DeletePostImp(activity, request).deletePosts(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The address list is fetched with the typed request; a missing view at call time means
     * nothing is fetched.
     */
    fun getMyAddress(request: GetMyAddressRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            GetMyAddressImp(activity, request).getMyAddress(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The method takes an AddAddressRequest but calls the edit model. The request is flattened by
     * MapUtils.objToMap first, so EditAddressImp receives a map, not the typed object.
     */
    fun editAddress(request: AddAddressRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            EditAddressImp(activity, map).editAddress(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Deletion passes the typed request straight to the model, with the usual progress handling.
     */
    fun deleteAddress(request: DeleteAddressRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            DeleteAddressImp(activity, request).deleteAddress(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The request goes to GetOneSocialImp unconverted, and the result reaches the view as an
     * untyped success value.
     */
    fun getOneSocial(request: GetOneSocialRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            GetOneSocialImp(activity, request).getOneSocial(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The model's method is getUserCareerModel, not getUserCareer. The typed request is passed
     * without conversion.
     */
    fun getUserCareer(request: GetUserCareerRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            GetUserCareerImp(activity, request).getUserCareerModel(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Profile fields travel as a map built by MapUtils.objToMap, so only what that conversion
     * emits reaches UpdateUserInfoImp.
     */
    fun updateUserInfo(request: UpdateUserInfoRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            UpdateUserInfoImp(activity, map).updateUserInfo(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * file is nullable and is passed through unchanged, together with the unconverted request.
     * This method does not check it for null.
     */
    fun updateAvatarInfo(request: UpdateAvatarRequest, activity: BasePresenterActivity<*, *>, file: MultipartBody.Part?) {
        wrView!!.get()?.run {
            showProgressView()
            UpdateAvatarInfoImp(activity, request, file).updateAvatarInfo(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The flow is the same as updateAvatarInfo: a typed request plus an optional multipart part,
     * handed to the background model as is.
     */
    fun updateBackground(request: UpdateBackgroundRequest, activity: BasePresenterActivity<*, *>, file: MultipartBody.Part?) {
        wrView!!.get()?.run {
            showProgressView()
            UpdateBackgroundImp(activity, request, file).updateBackground(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The method name lacks the final t, but it calls GetCabinetImp.getCabinet with the typed
     * request.
     */
    fun getCabine(request: GetCabinetRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            GetCabinetImp(activity, request).getCabinet(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The treasure and cabinet methods from here to downTreasure share one shape. Each flattens
     * its request with MapUtils.objToMap, passes the map to the matching model and reports through
     * the show, hide and report flow.
     */
    fun addTreasure(request: AddTreasureRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            AddTreasureImp(activity, map).addTreasure(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The flow is the same as addTreasure, with RemoveTreasureImp receiving the map.
     */
    fun removeTreasure(request: RemoveTreasureRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            RemoveTreasureImp(activity, map).removeTreasure(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The flow is the same as addTreasure, with ReplaceTreasureImp receiving the map.
     */
    fun replaceTreasure(request: ReplaceTreasureRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            ReplaceTreasureImp(activity, map).replaceTreasure(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The cabinet change is sent as a flattened map, like the treasure calls around it.
     */
    fun changeCabinet(request: ChangeCabinetRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            ChangeCabinetImp(activity, map).changeCabinet(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The flow is the same map-based one, with UpTreasureImp.
     */
    fun upTreasure(request: UpTreasureRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            UpTreasureImp(activity, map).upTreasure(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The flow is the same map-based one, with DownTreasureImp.
     */
    fun downTreasure(request: DownTreasureRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            DownTreasureImp(activity, map).downTreasure(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Unlike updateUserCareer below, the request is passed to the model as the typed object.
     */
    fun getCareerList(request: GetCareerListRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            GetCareerListImp(activity, request).getCareerList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The career update is flattened to a map before it reaches UpdateUserCareerImp.
     */
    fun updateUserCareer(request: UpdateUserCareerRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            UpdateUserCareerImp(activity, map).updateUserCareer(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The typed GetPostListRequest goes to RecommendListImp, the same model and call that
     * getMyDraftList uses.
     */
    fun getPostList(request: GetPostListRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            RecommendListImp(activity, request).getPostList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The treasure list is fetched with the typed request under the usual progress handling.
     */
    fun getTreasureList(request: GetTreasureListRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            GetTreasureListImp(activity, request).getTreasureList(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The methods from here through addAccount show no progress and do not check for a view first.
     * The request is sent even when no view is attached, and wrView is read only inside the
     * callbacks or handed-off handlers.
     */
    fun delivery(request: DeliveryRequest, activity: BasePresenterActivity<*, *>) {
        val map = MapUtils.objToMap(request)
        // orderId is taken from the same request and passed as its own argument next to the map.
        // No null or empty check is made here.
        val orderId = request.orderId
        DeliveryImp(activity, map, orderId).delivery(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
            }
        })
    }

    /**
     * The companies lookup passes the typed request with no progress or view check before sending.
     */
    fun getCompanies(request: CompaniesRequest, activity: BasePresenterActivity<*, *>) {
        CompaniesImp(activity, request).companies(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
            }
        })
    }

    /**
     * auctionId is nullable and travels separately from the flattened request. It is not checked
     * before the model is built.
     */
    fun deleteAuction(auctionId: String?, request: DeleteAuctionRequest, activity: BasePresenterActivity<*, *>) {
        val map = MapUtils.objToMap(request)
        DeleteAuctionImp(activity, map, auctionId).deleteAuction(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
            }
        })
    }

    /**
     * In this fragment variant, unlike the fragment overloads of mine and createList, there is no
     * progress indicator and no view check. The service call is built and subscribed at once.
     */
    fun deleteAuction(auctionId: String?, request: DeleteAuctionRequest, activity: BasePresenterFragment1<*, *>) {
        val finishListener = MinePresenterDeleteAuctionFinishListenerClosure2(this)
        val service = ServiceManager.instance.service
        activity.subscribe(
            service.deleteAuction(auctionId, MapUtils.objToMap(request)),
            MinePresenterDeleteAuctionClosure(finishListener), MinePresenterDeleteAuctionClosure2(finishListener)
        )
    }

    /**
     * The urge request is flattened to a map and sent through UrgeShipImp. Results go straight to
     * success or failed.
     */
    fun urgeShip(request: UrgeShipRequest, activity: BasePresenterActivity<*, *>) {
        val map = MapUtils.objToMap(request)
        UrgeShipImp(activity, map).urgeShip(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
            }
        })
    }

    /**
     * This method is the fragment counterpart of urgeShip. It builds the service call from the
     * flattened request and subscribes it with two handler objects that share one listener.
     */
    fun urgeShip(request: UrgeShipRequest, activity: BasePresenterFragment1<*, *>) {
        val finishListener = MinePresenterUrgeShipFinishListenerClosure2(this)
        val service = ServiceManager.instance.service
        activity.subscribe(
            service.urgeShip(MapUtils.objToMap(request)),
            MinePresenterUrgeShipClosure(finishListener), MinePresenterUrgeShipClosure2(finishListener)
        )
    }

    /**
     * Feedback is flattened to a map and sent with no progress shown. Only the callbacks consult
     * wrView.
     */
    fun feedBack(request: FeedbackRequest, activity: BasePresenterActivity<*, *>) {
        val map = MapUtils.objToMap(request)
        FeedBackImp(activity, map).feedback(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
            }
        })
    }

    /**
     * The account query passes the typed request unconverted and reports without touching
     * progress.
     */
    fun getAccount(request: GetAccountRequest, activity: BasePresenterActivity<*, *>) {
        GetAccountImp(activity, request).getAccount(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
            }
        })
    }

    /**
     * The assets query follows the same no-progress flow as getAccount.
     */
    fun getAssets(request: GetAssetsRequest, activity: BasePresenterActivity<*, *>) {
        GetAssetsImp(activity, request).getAssets(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
            }
        })
    }

    /**
     * The AddAccountRequest is flattened and sent through AddAccountImp. The else branch of
     * thirdPay calls the service method of the same name directly instead.
     */
    fun addAccount(request: AddAccountRequest, activity: BasePresenterActivity<*, *>) {
        val map = MapUtils.objToMap(request)
        AddAccountImp(activity, map).addAccount(object : OnFinishListener {
            override fun onComplete(response: Any?) {
                wrView!!.get()!!.success(response)
            }

            override fun onFailed(throwable: Throwable) {
                wrView!!.get()!!.failed(throwable)
            }
        })
    }

    /**
     * The show, hide and report flow applies again here, so if there is no view at call time the
     * follow request is not sent.
     */
    fun follow(request: FollowRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            FollowUserImp(activity, map).follow(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The SMS request is flattened to a map, and progress stays visible until the model reports
     * back.
     */
    fun sendCode(request: SendSmsCodeRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            SendCodeImp(activity, map).sendCode(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * The code check is sent as a map through InspectSmsCodeImp, and the view receives success or
     * failed after progress is hidden.
     */
    fun inspectSmsCode(request: InspectSmsCodeRequest, activity: BasePresenterActivity<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val map = MapUtils.objToMap(request)
            InspectSmsCodeImp(activity, map).inspectSmsCode(object : OnFinishListener {
                override fun onComplete(response: Any?) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.success(response)
                }

                override fun onFailed(throwable: Throwable) {
                    wrView!!.get()!!.hideProgressView()
                    wrView!!.get()!!.failed(throwable)
                }
            })
        }
    }

    /**
     * Unlike the other fragment overloads, this one passes the BuyerRequest to the service as the
     * object itself. It is neither flattened by MapUtils.objToMap nor split into fields.
     */
    fun createList(request: BuyerRequest, activity: BasePresenterFragment1<*, *>) {
        wrView!!.get()?.run {
            showProgressView()
            val finishListener = MinePresenterCreateListFinishListenerClosure(this@MinePresenter)
            activity.subscribe(
                ServiceManager.instance.service.createList(request),
                MinePresenterCreateListClosure(finishListener), MinePresenterCreateListClosure2(finishListener)
            )
        }
    }

    // isAliPay: 0 = alipay, 1 = wechat, anything else goes to addAccount
    fun thirdPay(request: PayRequest, activity: BasePresenterFragment1<*, *>, isAliPay : Int) {
        // The view check guards only the display of progress. The payment call below is sent
        // whether or not a view is attached, unlike mine and createList, where a missing view
        // skips the request.
        wrView!!.get()?.run {
            showProgressView()
        }
        // One listener, built from this presenter, serves all three branches; each branch wraps it
        // in its own pair of handler objects.
        val onFinishListener = MinePresenterThirdPayOnFinishListenerClosure(this)
        // Any value other than 0 or 1, negative ones included, takes the else branch. For example,
        // a caller passing 2 reaches service.addAccount with the flattened PayRequest.
        when(isAliPay) {
            0 -> {
                // Each branch converts the same PayRequest with MapUtils.objToMap; only the
                // service endpoint and the handler pair differ.
                val service = ServiceManager.instance.service
                activity.subscribe(
                    service.alipay(MapUtils.objToMap(request)),
                    MinePresenterThirdPayClosure(onFinishListener), MinePresenterThirdPayClosure2(onFinishListener)
                )
            }
            1 -> {
                val service = ServiceManager.instance.service
                activity.subscribe(
                    service.wechat(MapUtils.objToMap(request)),
                    MinePresenterThirdPayClosure3(onFinishListener), MinePresenterThirdPayClosure4(onFinishListener)
                )
            }
            else -> {
                // This branch sends the flattened PayRequest to service.addAccount, so the map
                // must carry whatever fields that endpoint reads.
                val service = ServiceManager.instance.service
                activity.subscribe(
                    service.addAccount(MapUtils.objToMap(request)),
                    MinePresenterThirdPayClosure5(onFinishListener), MinePresenterThirdPayClosure6(onFinishListener)
                )
            }
        }
    }
}
