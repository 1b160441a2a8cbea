/*
 * Turns stored image paths, status codes and level numbers into display values, and sets up a few
 * UI and messaging-SDK actions, all through stateless functions on the CommonUtils companion.
 * Image addresses start as a semicolon-separated list and pass through splitImagesForCollect or
 * getImageViewAddress into splitPoint. splitPoint puts a big or small size constant before the
 * extension, and the caller then prefixes CommonConstant.END_POINT_IMAGE_VIEW. setImageViewPlate
 * builds on that path: it picks one of nine grid layouts by image count and loads each cell
 * through Helper.loadCardImg. Text and color lookups read resources through
 * MainApplication.instance, so that instance must exist before they run. The RongIM helpers read
 * the user's avatar, name and id from MmkvDataUtil, and the connection is made only in the process
 * named after the package.
 */
package com.velmerel.p2501.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.app.MainApplication
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.home.ViewPagerActivity
import com.velmerel.p2501.service.vo.TimeEntity
import com.blankj.utilcode.util.StringUtils
import io.rong.imkit.RongIM
import io.rong.imkit.utils.SystemUtils
import io.rong.imlib.model.UserInfo

/**
 * 通用工具
 *
 */
class CommonUtils {
    /**
     * Every member lives in the companion, so callers write CommonUtils.name(...) without creating
     * an instance; no member keeps state between calls.
     */
    companion object{

        /**
         * 分割第一张图片
         */
        fun splitImages(images:String?):String{
            // Stays empty unless a non-empty list yields a first entry, so null or empty input
            // returns the endpoint prefix with nothing after it.
            var fistImages =""
            if (!StringUtils.isEmpty(images)){
                val imagesList = images?.split(";")
                if (!imagesList.isNullOrEmpty()){
                    // For "a.jpg;b.jpg" the first entry "a.jpg" is taken as it is; unlike
                    // splitImagesForCollect, no size constant is inserted.
                    fistImages = imagesList[0]
                }
            }
            // No slash is inserted here, so the stored entry must already carry whatever separator
            // the endpoint prefix needs.
            return  CommonConstant.END_POINT_IMAGE_VIEW+fistImages
        }
        /**
         *
         * 用户id只显示前三位和后四位
         */
        fun getHideStrId(username:String):String? {
            // Masks an id by keeping its first three and last four characters; for "12345678" the
            // result is "123···5678".
            return if (!StringUtils.isEmpty(username)){
                // Ids of seven characters or fewer return null, as does an empty string, so
                // callers must handle a missing display value.
                if (username.length > 7){
                    val firstThreeString = username.substring(0,3)
                    // The last four start at length-4; because the length is above 7, the two kept
                    // parts never overlap, and at exactly 8 every character is shown around the
                    // dots.
                    val lastFourString = username.substring(username.length-4,username.length)
                    firstThreeString+"···"+lastFourString
                } else{
                   null
                }
            }else{
                null
            }
        }
        /**
         * 刷新融云用户信息
         */
        fun refreshRongYunUserDetail(){
            // Asks RongIM to attach the current user's info to messages before that info is set,
            // so later messages carry the values set below.
            RongIM.getInstance().setMessageAttachedUserInfo(true)
            // Reads the avatar path, name and id from MmkvDataUtil under these exact keys, so
            // whatever writes those values must use the same keys.
            val avatar = MmkvDataUtil.instance.getString("USER_AVATAR")
            val userName = MmkvDataUtil.instance.getString("username")
            val userId = MmkvDataUtil.instance.getString("USER_ID")
            // The avatar address is built with image type 1, the BIG_IMG variant, unless it ends
            // in .gif or .mp4; an empty avatar leaves only the endpoint prefix.
            val uri = Uri.parse(getImageViewAddress(avatar,1))
            val userInfo = UserInfo(userId, userName, uri)
            // Replaces the current user info RongIM holds with values read at call time, so later
            // profile changes appear only after another call.
            RongIM.getInstance().setCurrentUserInfo(userInfo)
        }
        /**
         * 拼接图片完整地址，并按类型加尺寸后缀
         */
        fun getImageViewAddress(imageViewAddress: String?, imageType: Int):String{
            // Null or empty input returns the endpoint prefix with nothing appended.
            return if (StringUtils.isEmpty(imageViewAddress)){
                CommonConstant.END_POINT_IMAGE_VIEW
            }else if (imageViewAddress.toString().endsWith(".gif",true) || imageViewAddress.toString().endsWith(".mp4",true)){
                CommonConstant.END_POINT_IMAGE_VIEW+imageViewAddress
            }else{
                // The address is non-empty here, so taking its first character cannot go out of
                // range.
                val firstStr = imageViewAddress.toString().substring(0,1)
                if ("/"==firstStr){
                    // An address that already starts with a slash is appended directly, so the
                    // result has exactly one slash after the prefix.
                    CommonConstant.END_POINT_IMAGE_VIEW+splitPoint(imageViewAddress.toString(),imageType)
                }else{
                    // Adds the missing leading slash; with "img/a.jpg" and type 2 the result is
                    // END_POINT_IMAGE_VIEW+"/img/a"+SMALL_IMG+".jpg", the same as for
                    // "/img/a.jpg".
                    CommonConstant.END_POINT_IMAGE_VIEW+"/"+splitPoint(imageViewAddress.toString(),imageType)
                }
            }
        }
        /**
         * 切割 分比例图
         */
        private fun splitPoint(imageViewAddress: String, imageType: Int):String{
            // Builds the sized path by splitting on dots and placing the size constant between the
            // first two pieces.
            var buffer = StringBuffer()
            val stringArray: List<String> = imageViewAddress.split(".")
            // An address with no dot splits into one piece, so nothing is appended and the method
            // returns an empty string; "a.jpg" with type 1 becomes "a"+BIG_IMG+".jpg".
            if (!stringArray.isNullOrEmpty() && stringArray.size >=2){
                when(imageType){
                    // Type 1 inserts CommonConstant.BIG_IMG before the dot and extension.
                    1 ->{
                        buffer.append(stringArray[0])
                        buffer.append(CommonConstant.BIG_IMG)
                        buffer.append(".")
                        buffer.append(stringArray[1])
                    }
                    // Type 2 inserts CommonConstant.SMALL_IMG at the same place.
                    2 ->{
                        buffer.append(stringArray[0])
                        buffer.append(CommonConstant.SMALL_IMG)
                        buffer.append(".")
                        buffer.append(stringArray[1])
                    }
                    else ->{
                        // Any type other than 1 or 2 keeps the address unchanged, provided it
                        // contains at least one dot.
                        buffer.append(imageViewAddress)
                    }
                }
            }
            // If the rebuilt path still ends in .gif or .mp4, the original address is returned, so
            // "a.gif" stays "a.gif" for any type, even when it arrives without
            // getImageViewAddress's own check.
            return if (buffer.endsWith(".gif",true) || buffer.endsWith(".mp4",true)){
               imageViewAddress
            }else{
                buffer.toString()
            }
        }
        /**
         * 分割图片 index 拿第几张图  type 1大图 2小图
         */
        fun splitImagesForCollect(images:String?, index:Int, type:Int):String{
            // An index out of range leaves this empty, which splitPoint turns into an empty
            // string, so the result is the endpoint prefix alone.
            var images_new =""
            if (!StringUtils.isEmpty(images)){
                val imagesList = images?.split(";")
                if (!imagesList.isNullOrEmpty()){
                    // Only the upper bound is checked, so index must not be negative or the list
                    // access throws.
                    if (index < imagesList.size){
                        // The entry is taken as stored, so for a list like "a.jpg;;b.jpg" index 1
                        // is an empty entry and yields the bare prefix.
                        images_new = imagesList[index]
                    }
                }
            }
            // Unlike getImageViewAddress, no leading slash is added; for "a.jpg;b.jpg" with index
            // 1 and type 2 the result is END_POINT_IMAGE_VIEW+"b"+SMALL_IMG+".jpg".
            return  CommonConstant.END_POINT_IMAGE_VIEW+ splitPoint(images_new,type)
        }
        /**
         * 连接融云
         */
        fun connectRongYun(token: String) {
            // Connects only when the current process name equals the package name, which is the
            // default name of an app's main process, so calls from the app's other processes do
            // nothing.
            if (MainApplication.instance.applicationInfo.packageName.equals(SystemUtils.getCurProcessName(MainApplication.instance.applicationContext))) {
                // The closure instance receives the connection callbacks; the token comes from the
                // caller, and this method does not check it.
                RongIM.connect(token, CommonUtilsCompanionConnectRongYunClosure())
            }
        }
        /**
         * 根据蓝v等级显示不同文字
         */
        fun getBigVText(userLevel: Int): String {
            // Levels 0, 1 and 2 each map to their own string, and any other level, negatives
            // included, falls back to the level-0 text.
            return when(userLevel){
                0 -> MainApplication.instance.applicationContext.getString(R.string.normal)
                1 -> MainApplication.instance.applicationContext.getString(R.string.authentic)
                2 -> MainApplication.instance.applicationContext.getString(R.string.big_v_authentic)
                else ->{
                    MainApplication.instance.applicationContext.getString(R.string.normal)
                }
            }
        }
        /**
         * 根据蓝v等级显示不同图片
         */
        fun getBigVImgVisible(userLevel: Int): Int {
            // Returns a drawable id for levels 1 and 2 and 0 for any other level; 0 is not a valid
            // resource id, so callers need to test for it before using the result.
            return when(userLevel){
                1 -> R.drawable.certification
                2 -> R.drawable.senior
                else ->{
                    0
                }
            }
        }
        /**
         * 延迟100毫秒后设置查看全文的显示
         */
        fun setFullTextVisible(description:TextView, fullText:TextView) {
            // The closure gets both views and runs on the description's message queue 100 ms later
            // instead of now, which gives a pending layout of the text time to finish first.
            description.postDelayed(CommonUtilsCompanionSetFullTextVisibleClosure(description, fullText),100)
        }
        /**
         *  根据时长文本转成小时数，找不到返回0
         */
        fun getTimeInt(text: String): Int {
            // Empty text returns 0 without building the table.
            return if (StringUtils.isEmpty(text)){
                0
            }else{
                // The table is rebuilt on each call and searched linearly with an exact,
                // case-sensitive match, so "1天" gives 24 and "1 天" gives 0.
                val timeEntityList = getTimeEntityList()
                for (timeEntity:TimeEntity in timeEntityList){
                    if (text == timeEntity.timeString){
                       // Returns from the whole method at the first match; the labels are
                       // distinct, so at most one entry can match.
                       return timeEntity.timeInt
                    }
                }
               // No entry matched, so the result is the same 0 as for empty text, and callers
               // cannot tell empty input from an unknown label.
               0
            }
        }
        /**
         * 买家评论等级 NEGATIVE-差评 AVERAGE-中评 PRAISE-好评
         */
        fun getlevelForBuyerText(text: String?): String {
                // The three codes map to their own review texts.
                return when(text){
                    "NEGATIVE" -> MainApplication.instance.applicationContext.getString(R.string.bad_review)
                    "AVERAGE" -> MainApplication.instance.applicationContext.getString(R.string.average)
                    "PRAISE" -> MainApplication.instance.applicationContext.getString(R.string.praise)
                    else ->{
                        // Null or any unknown code falls back to the praise text, the same as
                        // "PRAISE".
                        MainApplication.instance.applicationContext.getString(R.string.praise)
                    }
                }
        }
        /**
         * 买家评论等级 NEGATIVE-差评 AVERAGE-中评 PRAISE-好评
         */
        fun getLevelForBuyerColor(text: String?): Int {
            // Uses the same codes as getlevelForBuyerText, so a review's text and color stay in
            // step.
            return when(text){
                "NEGATIVE" -> ContextCompat.getColor(MainApplication.instance.applicationContext,R.color.color_afafaf)
                "AVERAGE" -> ContextCompat.getColor(MainApplication.instance.applicationContext,R.color.color_f9b41f)
                "PRAISE" -> ContextCompat.getColor(MainApplication.instance.applicationContext,R.color.color_ff493b)
                else ->{
                    // Null or unknown codes get the praise color, matching the text fallback.
                    ContextCompat.getColor(MainApplication.instance.applicationContext,R.color.color_ff493b)
                }
            }
        }
        /**
         * 设置新旧显示
         */
        fun getSaveStatusString(text: String?): String {
            // Maps the server codes for condition to localized display text.
            return when(text){
                "BRAND_NEW" -> MainApplication.instance.applicationContext.getString(R.string.new_goods)
                "SECOND_HAND" -> MainApplication.instance.applicationContext.getString(R.string.second_hand)
                else ->{
                    // Null or unknown values display as brand new.
                    MainApplication.instance.applicationContext.getString(R.string.new_goods)
                }
            }
        }
        /**
         * 设置新旧硬文本
         */
        fun getSaveStatusHardString(text: String?): String {
            // Reverses getSaveStatusString by comparing with strings from the current resources,
            // so only text produced under the same locale matches; anything else, null included,
            // returns "".
            return when(text){
                // The resource strings are evaluated as when-conditions on every call, in order,
                // until one equals the text.
                MainApplication.instance.applicationContext.getString(R.string.new_goods) ->"BRAND_NEW"
                MainApplication.instance.applicationContext.getString(R.string.second_hand) -> "SECOND_HAND"
                else ->{
                   ""
                }
            }
        }
        /**
         * 常用语 HIGH_PRAISE-高好评用户 ALL-全部 MID_HIGH_PRAISE-高中好评用户
         */
        fun getCommonStatusString(text: String?): String {
            // Maps a displayed bidding option back to its server code by comparing with localized
            // strings; null or unmatched text returns "".
            return when(text){
                MainApplication.instance.applicationContext.getString(R.string.only_for_critical_users) -> "HIGH_PRAISE"
                MainApplication.instance.applicationContext.getString(R.string.allow_all_users_to_bid) -> "ALL"
                MainApplication.instance.applicationContext.getString(R.string.allow_only_high_according_user_bids) -> "MID_HIGH_PRAISE"
                else ->{
                    ""
                }
            }
        }
        /**
         * 订单状态 PENDING_PAYMENT待付款 PENDING_DELIVERY 待发货 PENDING_RECEIPT 待收货 PENDING_EVALUATE 待评论 ALL 全部
         */
        fun getOrderStatus(text: String?):String{
            // Stays empty for "ALL", null and any code not listed, so "ALL" shows no status label.
            var orderStatus = ""
            // Used as a statement rather than an expression, so each branch assigns the label and
            // the method returns it afterwards.
            when(text){
                "PENDING_PAYMENT" -> {
                    orderStatus = MainApplication.instance.applicationContext.getString(R.string.wait_pay)
                }
                "PENDING_EVALUATE" -> {
                    orderStatus = MainApplication.instance.applicationContext.getString(R.string.wait_evaluated)
                }
                "PENDING_RECEIPT" -> {
                    orderStatus = MainApplication.instance.applicationContext.getString(R.string.wait_receiving_goods)
                }
                "PENDING_DELIVERY" -> {
                    orderStatus = MainApplication.instance.applicationContext.getString(R.string.wait_deliver_goods)
                }
                "ALL" -> {
                }
            }
           // Callers get "" rather than null for every unmatched case.
           return orderStatus
        }
        /**
         * 时间数据
         */
        fun getTimeEntityList():ArrayList<TimeEntity>{
            // Builds a fresh list on each call, so callers can modify it without affecting later
            // calls or getTimeInt.
            val timeEntityList:ArrayList<TimeEntity> = ArrayList()
            // Each entry pairs a display label with its length in hours.
            val timeEntity = TimeEntity()
            timeEntity.timeString ="1小时"
            timeEntity.timeInt = 1
            val timeEntityTwo = TimeEntity()
            timeEntityTwo.timeString ="2小时"
            timeEntityTwo.timeInt = 2
            val timeEntityThree = TimeEntity()
            timeEntityThree.timeString ="3小时"
            timeEntityThree.timeInt = 3
            val timeEntityFour = TimeEntity()
            timeEntityFour.timeString ="4小时"
            timeEntityFour.timeInt = 4
            val timeEntityFive = TimeEntity()
            // This entry holds 6 hours, so the table steps through 1, 2, 3, 4, 6, 12, 24, 48, 72,
            // 120, 168 and 240.
            timeEntityFive.timeString ="6小时"
            timeEntityFive.timeInt = 6
            val timeEntitySix = TimeEntity()
            timeEntitySix.timeString ="12小时"
            timeEntitySix.timeInt = 12
            val timeEntitySeven = TimeEntity()
            // From here the labels are in days and stored as multiples of 24 hours, so "1天" holds
            // 24 and "7天" holds 168.
            timeEntitySeven.timeString ="1天"
            timeEntitySeven.timeInt = 24
            val timeEntityEight = TimeEntity()
            timeEntityEight.timeString ="2天"
            timeEntityEight.timeInt = 48
            val timeEntityNine = TimeEntity()
            timeEntityNine.timeString ="3天"
            timeEntityNine.timeInt = 72
            val timeEntityTen = TimeEntity()
            timeEntityTen.timeString ="5天"
            timeEntityTen.timeInt = 120
            val timeEntityElven = TimeEntity()
            timeEntityElven.timeString ="7天"
            timeEntityElven.timeInt = 168
            val timeEntityTwelve = TimeEntity()
            timeEntityTwelve.timeString ="10天"
            timeEntityTwelve.timeInt = 240
            // Insertion order sets the list order, ascending by hours, which is the order callers
            // receive and getTimeInt searches.
            timeEntityList.add(timeEntity)
            timeEntityList.add(timeEntityTwo)
            timeEntityList.add(timeEntityThree)
            timeEntityList.add(timeEntityFour)
            timeEntityList.add(timeEntityFive)
            timeEntityList.add(timeEntitySix)
            timeEntityList.add(timeEntitySeven)
            timeEntityList.add(timeEntityEight)
            timeEntityList.add(timeEntityNine)
            timeEntityList.add(timeEntityTen)
            timeEntityList.add(timeEntityElven)
            timeEntityList.add(timeEntityTwelve)
            return  timeEntityList
        }
        /**
         * 得到物流状态
         */
        fun getLogisticsStatus(state: String?): String? {
            // Maps the logistics state codes "0" to "7" to fixed Chinese labels; null or any other
            // code, numeric or not, returns null.
            when(state){
                "0" -> return "在途"
                "1" -> return "揽收"
                "2" -> return "疑难"
                "3" -> return "已签收"
                "4" -> return "退签"
                "5" -> return "派件"
                "6" -> return "退回"
                "7" -> return "转投"
                else -> return null
            }
        }

        /**
         * 设置动态牌图片个数
         */
        fun setImageViewPlate(context: Context, state: Int, images: String?): View {
            // All nine layouts are inflated on every call, although only one is returned; they use
            // the application context and no parent, so the returned view has no parent and must
            // be added by the caller.
            val sort1 = View.inflate(MainApplication.instance.applicationContext, R.layout.layout_sort_1, null)
            val sort2 = View.inflate(MainApplication.instance.applicationContext, R.layout.layout_sort_2, null)
            val sort3 = View.inflate(MainApplication.instance.applicationContext, R.layout.layout_sort_3, null)
            val sort4 = View.inflate(MainApplication.instance.applicationContext, R.layout.layout_sort_4, null)
            val sort5 = View.inflate(MainApplication.instance.applicationContext, R.layout.layout_sort_5, null)
            val sort6 = View.inflate(MainApplication.instance.applicationContext, R.layout.layout_sort_6, null)
            val sort7 = View.inflate(MainApplication.instance.applicationContext, R.layout.layout_sort_7, null)
            val sort8 = View.inflate(MainApplication.instance.applicationContext, R.layout.layout_sort_8, null)
            val sort9 = View.inflate(MainApplication.instance.applicationContext, R.layout.layout_sort_9, null)
            // state is the number of image cells, and 1 to 9 pick the matching layout; cell n
            // loads entry n-1 of the semicolon list.
            when(state){
                1 ->{
                    val imageView = sort1.findViewById<ImageView>(R.id.imageView1)
                    // Loaded at index 0 with type 1, the BIG_IMG variant; an empty list gives the
                    // bare endpoint prefix as the address.
                    val address1 = splitImagesForCollect(images,0,1)
                    Helper.loadCardImg(context, imageView,address1 , R.drawable.default_shape)
                    // Each click listener is a separate closure class that receives the whole
                    // image string and the context; the class, not an index argument, tells the
                    // cells apart.
                    imageView.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure(images, context))
                    return sort1
                }
                // Two and three images also use type 1, the big variant.
                2 ->{
                    val imageView1 = sort2.findViewById<ImageView>(R.id.imageView1)
                    val imageView2 = sort2.findViewById<ImageView>(R.id.imageView2)
                    imageView1.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure2(images, context))
                    imageView2.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure3(images, context))
                    // Entries missing from a short list load the bare endpoint prefix instead of
                    // throwing, because splitImagesForCollect checks the upper bound.
                    val address1 = splitImagesForCollect(images,0,1)
                    val address2 = splitImagesForCollect(images,1,1)
                    Helper.loadCardImg(context, imageView1,address1 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView2,address2 , R.drawable.default_shape)
                    return sort2
                }
                3 ->{
                    val imageView1 = sort3.findViewById<ImageView>(R.id.imageView1)
                    val imageView2 = sort3.findViewById<ImageView>(R.id.imageView2)
                    val imageView3 = sort3.findViewById<ImageView>(R.id.imageView3)
                    imageView1.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure4(images, context))
                    imageView2.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure5(images, context))
                    imageView3.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure6(images, context))
                    val address1 = splitImagesForCollect(images,0,1)
                    val address2 = splitImagesForCollect(images,1,1)
                    val address3 = splitImagesForCollect(images,2,1)
                    Helper.loadCardImg(context, imageView1,address1 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView2,address2 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView3,address3 , R.drawable.default_shape)
                    return sort3
                }
                // Four and five images use type 2, the SMALL_IMG variant.
                4 ->{
                    val imageView1 = sort4.findViewById<ImageView>(R.id.imageView1)
                    val imageView2 = sort4.findViewById<ImageView>(R.id.imageView2)
                    val imageView3 = sort4.findViewById<ImageView>(R.id.imageView3)
                    val imageView4 = sort4.findViewById<ImageView>(R.id.imageView4)
                    imageView1.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure7(images, context))
                    imageView2.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure8(images, context))
                    imageView3.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure9(images, context))
                    imageView4.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure10(images, context))
                    val address1 = splitImagesForCollect(images,0,2)
                    val address2 = splitImagesForCollect(images,1,2)
                    val address3 = splitImagesForCollect(images,2,2)
                    val address4 = splitImagesForCollect(images,3,2)
                    Helper.loadCardImg(context, imageView1,address1 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView2,address2 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView3,address3 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView4,address4 , R.drawable.default_shape)
                    return sort4
                }
                5 ->{
                    val imageView1 = sort5.findViewById<ImageView>(R.id.imageView1)
                    val imageView2 = sort5.findViewById<ImageView>(R.id.imageView2)
                    val imageView3 = sort5.findViewById<ImageView>(R.id.imageView3)
                    val imageView4 = sort5.findViewById<ImageView>(R.id.imageView4)
                    val imageView5 = sort5.findViewById<ImageView>(R.id.imageView5)
                    imageView1.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure11(images, context))
                    imageView2.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure12(images, context))
                    imageView3.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure13(images, context))
                    imageView4.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure14(images, context))
                    imageView5.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure15(images, context))
                    val address1 = splitImagesForCollect(images,0,2)
                    val address2 = splitImagesForCollect(images,1,2)
                    val address3 = splitImagesForCollect(images,2,2)
                    val address4 = splitImagesForCollect(images,3,2)
                    val address5 = splitImagesForCollect(images,4,2)
                    Helper.loadCardImg(context, imageView1,address1 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView2,address2 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView3,address3 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView4,address4 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView5,address5 , R.drawable.default_shape)
                    return sort5
                }
                // Six images use type 1, the big variant, unlike five, seven, eight and nine.
                6 ->{
                    val imageView1 = sort6.findViewById<ImageView>(R.id.imageView1)
                    val imageView2 = sort6.findViewById<ImageView>(R.id.imageView2)
                    val imageView3 = sort6.findViewById<ImageView>(R.id.imageView3)
                    val imageView4 = sort6.findViewById<ImageView>(R.id.imageView4)
                    val imageView5 = sort6.findViewById<ImageView>(R.id.imageView5)
                    val imageView6 = sort6.findViewById<ImageView>(R.id.imageView6)
                    imageView1.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure16(images, context))
                    imageView2.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure17(images, context))
                    imageView3.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure18(images, context))
                    imageView4.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure19(images, context))
                    imageView5.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure20(images, context))
                    imageView6.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure21(images, context))
                    val address1 = splitImagesForCollect(images,0,1)
                    val address2 = splitImagesForCollect(images,1,1)
                    val address3 = splitImagesForCollect(images,2,1)
                    val address4 = splitImagesForCollect(images,3,1)
                    val address5 = splitImagesForCollect(images,4,1)
                    val address6 = splitImagesForCollect(images,5,1)
                    Helper.loadCardImg(context, imageView1,address1 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView2,address2 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView3,address3 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView4,address4 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView5,address5 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView6,address6 , R.drawable.default_shape)
                    return sort6
                }
                // Seven, eight and nine images use type 2, the small variant.
                7 ->{
                    val imageView1 = sort7.findViewById<ImageView>(R.id.imageView1)
                    val imageView2 = sort7.findViewById<ImageView>(R.id.imageView2)
                    val imageView3 = sort7.findViewById<ImageView>(R.id.imageView3)
                    val imageView4 = sort7.findViewById<ImageView>(R.id.imageView4)
                    val imageView5 = sort7.findViewById<ImageView>(R.id.imageView5)
                    val imageView6 = sort7.findViewById<ImageView>(R.id.imageView6)
                    val imageView7 = sort7.findViewById<ImageView>(R.id.imageView7)
                    imageView1.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure22(images, context))
                    imageView2.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure23(images, context))
                    imageView3.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure24(images, context))
                    imageView4.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure25(images, context))
                    imageView5.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure26(images, context))
                    imageView6.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure27(images, context))
                    imageView7.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure28(images, context))
                    val address1 = splitImagesForCollect(images,0,2)
                    val address2 = splitImagesForCollect(images,1,2)
                    val address3 = splitImagesForCollect(images,2,2)
                    val address4 = splitImagesForCollect(images,3,2)
                    val address5 = splitImagesForCollect(images,4,2)
                    val address6 = splitImagesForCollect(images,5,2)
                    val address7 = splitImagesForCollect(images,6,2)
                    Helper.loadCardImg(context, imageView1,address1 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView2,address2 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView3,address3 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView4,address4 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView5,address5 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView6,address6 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView7,address7 , R.drawable.default_shape)
                    return sort7
                }
                8 ->{
                    val imageView1 = sort8.findViewById<ImageView>(R.id.imageView1)
                    val imageView2 = sort8.findViewById<ImageView>(R.id.imageView2)
                    val imageView3 = sort8.findViewById<ImageView>(R.id.imageView3)
                    val imageView4 = sort8.findViewById<ImageView>(R.id.imageView4)
                    val imageView5 = sort8.findViewById<ImageView>(R.id.imageView5)
                    val imageView6 = sort8.findViewById<ImageView>(R.id.imageView6)
                    val imageView7 = sort8.findViewById<ImageView>(R.id.imageView7)
                    val imageView8 = sort8.findViewById<ImageView>(R.id.imageView8)
                    imageView1.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure29(images, context))
                    imageView2.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure30(images, context))
                    imageView3.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure31(images, context))
                    imageView4.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure32(images, context))
                    imageView5.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure33(images, context))
                    imageView6.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure34(images, context))
                    imageView7.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure35(images, context))
                    imageView8.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure36(images, context))
                    val address1 = splitImagesForCollect(images,0,2)
                    val address2 = splitImagesForCollect(images,1,2)
                    val address3 = splitImagesForCollect(images,2,2)
                    val address4 = splitImagesForCollect(images,3,2)
                    val address5 = splitImagesForCollect(images,4,2)
                    val address6 = splitImagesForCollect(images,5,2)
                    val address7 = splitImagesForCollect(images,6,2)
                    val address8 = splitImagesForCollect(images,7,2)
                    Helper.loadCardImg(context, imageView1,address1 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView2,address2 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView3,address3 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView4,address4 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView5,address5 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView6,address6 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView7,address7 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView8,address8 , R.drawable.default_shape)
                    return sort8
                }
                9 ->{
                    val imageView1 = sort9.findViewById<ImageView>(R.id.imageView1)
                    val imageView2 = sort9.findViewById<ImageView>(R.id.imageView2)
                    val imageView3 = sort9.findViewById<ImageView>(R.id.imageView3)
                    val imageView4 = sort9.findViewById<ImageView>(R.id.imageView4)
                    val imageView5 = sort9.findViewById<ImageView>(R.id.imageView5)
                    val imageView6 = sort9.findViewById<ImageView>(R.id.imageView6)
                    val imageView7 = sort9.findViewById<ImageView>(R.id.imageView7)
                    val imageView8 = sort9.findViewById<ImageView>(R.id.imageView8)
                    val imageView9 = sort9.findViewById<ImageView>(R.id.imageView9)
                    imageView1.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure37(images, context))
                    imageView2.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure38(images, context))
                    imageView3.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure39(images, context))
                    imageView4.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure40(images, context))
                    imageView5.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure41(images, context))
                    imageView6.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure42(images, context))
                    imageView7.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure43(images, context))
                    imageView8.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure44(images, context))
                    imageView9.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure45(images, context))
                    val address1 = splitImagesForCollect(images,0,2)
                    val address2 = splitImagesForCollect(images,1,2)
                    val address3 = splitImagesForCollect(images,2,2)
                    val address4 = splitImagesForCollect(images,3,2)
                    val address5 = splitImagesForCollect(images,4,2)
                    val address6 = splitImagesForCollect(images,5,2)
                    val address7 = splitImagesForCollect(images,6,2)
                    val address8 = splitImagesForCollect(images,7,2)
                    val address9 = splitImagesForCollect(images,8,2)
                    Helper.loadCardImg(context, imageView1,address1 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView2,address2 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView3,address3 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView4,address4 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView5,address5 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView6,address6 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView7,address7 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView8,address8 , R.drawable.default_shape)
                    Helper.loadCardImg(context, imageView9,address9 , R.drawable.default_shape)
                    return sort9
                }
            }
            // Any state outside 1 to 9, including 0 and negatives, falls back to the single-image
            // layout showing the first entry.
            val imageView1 = sort1.findViewById<ImageView>(R.id.imageView1)
            val address1 = splitImagesForCollect(images,0,1)
            Helper.loadCardImg(context, imageView1,address1 , R.drawable.default_shape)
            // This fallback uses its own closure class, not the one in case 1.
            imageView1.setOnClickListener(CommonUtilsCompanionSetImageViewPlateClosure46(images, context))
            return sort1
        }

        /**
         * 打开图片浏览页，从第index张开始显示
         */
        internal fun setViewOnclick(images: String?, context: Context?, index: Int) {
            // Null or empty images do nothing.
            if (!StringUtils.isEmpty(images)){
               // Non-null after the check above; entries keep their split order, so index selects
               // the same entry as in splitImagesForCollect.
               val imagesArray = images!!.split(";")
               val imagetList = ArrayList<String>()
                imagetList.addAll(imagesArray)
                if (imagetList.isNotEmpty()){
                   // context must be an Activity, because a null or non-Activity context makes
                   // this cast throw; index is passed through with no range check here.
                   ViewPagerActivity.execute(context as Activity, imagetList, index)
               }
           }
       }
    }
}
