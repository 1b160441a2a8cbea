/*
 * Holds the app's shared values in one Kotlin object: storage keys, field-name strings, status
 * strings, numeric codes, network timeouts and server addresses. Almost every member is a const
 * val, so the compiler copies its value into each place that reads it, and changing one means
 * rebuilding those callers. The few var members work differently: they are ordinary properties of
 * the single object instance, read at run time. Any code may reassign them, and every later reader
 * then sees the new value. Several names share one value, so code that compares values cannot tell
 * those names apart.
 */
package com.velmerel.p2501.const_

/**
 * des:常量
 */
object CommonConstant {

    /**
     * 状态
     */
    const val SUCCESS_CODE = "9000"

    /**
     * 登陆code
     */
    const val CODE_LOGIN_IN = 1

    /**
     * 密码登陆
     */
    const val PASSWORD_LOGIN_IN = 2

    //sp存入登录的userId
    const val USER_ID = "USER_ID"
    /**
     * These key strings equal their constant names. Changing a value means entries already saved
     * under the old string are no longer found by the new one.
     */
    const val PHONE_NUMBER = "PHONE_NUMBER"
    const val USER_AVATAR = "USER_AVATAR"
    const val RONG_TOKEN = "RONG_TOKEN"

    /**
     *返回的错误信息key
     */
    const val RESULT_STATUS = "resultStatus"
    const val REQUEST_ID = "requestId"

    const val AUTOMATIC_EXTENSION = 3

    const val LINK = "link"
    const val WE_CHAT = "WECHAT"

    /**
     * 头像绑定事件
     */
    const val AVATAR = "iconurl"
    /**
     * String comparison is case-sensitive, so WECHAT here ("wechat") and WE_CHAT above ("WECHAT")
     * are different values, as are QQ and QQ_LOWCASE. Pick the one whose case matches the data
     * being compared.
     */
    const val UNION_ID = "unionid"
    const val GENDER = "gender"
    const val VERIFY = "verify"
    const val WECHAT = "wechat"
    const val QQ = "QQ"
    const val QQ_LOWCASE = "qq"
    const val USER_NAME = "username"
    const val REGISTER = "register"
    const val LEVEL = "level"
    const val NAME = "name"
    const val BINDING = "binding"

    /**
     * 性别
     */
    const val MALE_INT = 0
    /**
     * Gender is kept both as an Int (0 male, 1 female) and as a display string, and only the male
     * string exists here.
     */
    const val FEMALE_INT = 1
    const val MALE_STRING = "男"

    /**
     * 审核状态
     */
    const val UN_REVIEWED = 0
    const val PASSING = 1
    const val FAILURE = 2
    const val CERTIFICATION = 1

    /**
     * 比例
     */
    const val SCALE_NUMBER = 2
    /**
     * Both scale names hold 2, but they are separate constants, so editing one leaves the other at
     * 2.
     */
    const val SCALE_NUMBER_TWO = 2

    const val SCALE_NUMBER_INPUT_PRICE = 0

    /**
     * 验证码倒计时
     */
    const val COUNT_DOWN_VALUE = 60
    const val START_COUNT_DOWN_VALUE = 1

    /**
     * 分页
     */
    const val PAGE_NUMBER = 10

    /**
     * 排序
     */
    const val ASC = "ASC"
    const val DESC = "DESC"

    /**
     * 用户等级
     */
    const val USER_LEVEL = "user_level"

    /**
     * 微信支付
     */
    const val PACKAGE_VALUE = "Sign=WXPay"
    const val WEIXIN = "WEIXIN"
    const val ALIPAY = "ALIPAY"

    /**
     * 链接超时
     */
    const val CONNECT_TIME_OUT = 10L
    /**
     * These timeouts are plain Long counts with no unit attached. The unit comes from whatever
     * call receives them, so read 10L and 30L together with that call.
     */
    const val WRITE_TIME_OUT = 10L
    const val READ_TIME_OUT = 30L

    /**
     * 城市固定的code
     */
    const val ADDRESS_START_CODE = 10
    /**
     * These start codes are distinct Ints from 10 to 20, skipping 11 to 13. PICTURE (11) and
     * TAKE_PHOTO_CODE (12) fall in that gap, so none of these codes equals another.
     */
    const val SELECT_ID_START_CODE = 14
    const val TREASURE_START_CODE = 15
    const val CUSTOM_LABEL_START_CODE = 16
    const val CONVERSATION_START_CODE = 17
    const val CIRCLE_START_CODE = 18
    const val SORT_VIEW_START_CODE = 19
    const val EVALUATION_START_CODE = 20

    /**
     * Unlike the constants above, these addresses are var, so they can be swapped at run time.
     * END_POINT and END_POINT_URL end with a slash and END_POINT_IMAGE_VIEW does not. Since
     * DEFAULT_URL starts with a slash, END_POINT_IMAGE_VIEW plus DEFAULT_URL gives exactly one
     * slash after api.
     */
    var END_POINT = "https://203.0.113.10/api/"
    var END_POINT_URL = "https://203.0.113.10/"
    var END_POINT_IMAGE_VIEW = "https://203.0.113.10/api"
    var DEFAULT_URL = "/file/resources/theme/20191024160159.png"
    /**
     * BIG_IMG and SMALL_IMG differ only in their first character, a hyphen versus a dot, so a
     * string built with one never equals one built with the other.
     */
    var BIG_IMG = "-thumbnail"
    var SMALL_IMG = ".thumbnail"

    //默认地址
    const val NOT_DEFAULT_ADDRESS = 0
    const val IS_DEFAULT_ADDRESS = 1

    const val FOUR = 4
    const val FIVE = 5
    const val SIX = 6
    const val SEVEN = 7
    const val EIGHT = 8
    const val NINE = 9

    /**
     * 发单theme
     */
    const val THEME = "THEME"
    /**
     * ORDER is the String "0", not the Int 0, so it never equals NORMAL or MALE_INT without a
     * conversion.
     */
    const val ORDER = "0"

    const val WEI_BO_OPEN_ID = "uid"
    const val NORMAL = 0
    const val BIG_V = 2

    //图片选择时最大的选择工数量
    const val MAX_SELECT = 9

    const val SALES = "sales"
    const val PRISE_RATE = "praise_rate"

    //好评 差评
    const val HIGH_PRAISE = "HIGH_PRAISE"
    const val MID_HIGH_PRAISE = "MID_HIGH_PRAISE"
    const val NEGATIVE = "NEGATIVE"
    const val PRAISE = "PRAISE"
    const val PRAISE_STRING = "PRAISE"
    const val AVERAGE = "AVERAGE"
    const val AVERAGE_STRING = "AVERAGE"
    const val NEGATIVE_STRING = "NEGATIVE"

    //拍照拍摄code
    const val TAKE_PHOTO_CODE = 12
    const val PICTURE = 11
    const val PICTURE_STRING = "PICTURE"

    //选择图片进行普通file上传最大数量
    const val MAX_SELECT_3 = 3

    const val ID_CARD_A = 1
    const val ID_CARD_B = 2

    const val LOGISTICS_TYPE = 1
    const val PRAISE_LIMIT = 4

    //intent跳转主页
    const val APP = "app"
    const val THREE = 3

    const val AUCTION_LOWER_CASE = "auction"
    const val MINE = "MINE"
    const val ZERO_ALPHA = 0

    /**
     * 大 小 默认图片
     */
    const val BIG = 1
    const val SMALL = 2
    const val DEFAULT_IMAGE = 3

    /**
     * 文件转换HashMap key
     */
    const val FILES = "files"

    //商品盘口
    const val BIDDING_NUMBER = "bidding_number"
    const val START_TIME = "start_time"
    const val END_TIMESTAMP = "end_timestamp"
    const val CREATE_TIME = "create_time"
    const val PRICE = "price"
    const val CURRENT_PRICE = "current_price"
    const val COMPOSITE_INDEX = "composite_index"
    /**
     * PRE_BID is 1 and IMMEDIALY_BID is 2, while the other names in this group are field-name
     * strings.
     */
    const val IMMEDIALY_BID = 2
    const val PRE_BID = 1
    const val TIMESTAMP = "timestamp"

    /*
    *商品详情 标签长按
     */
    const val ITEM_CONTENT = "itemContent"
    const val ITEM_LEVEl = "itemLevel"

    const val MAX_NUMBER = 8
    const val SEND_GOODS_TYPE = 2

    const val CONTENT = "content"
    const val VELMEREL = "VELMEREL_"

    /**
     * des:分类
     */
    //界面
    const val ONE = 1
    const val TWO = 2
    /**
     * CATEGORY_1 and CATEGORY_2 start at 0 while ONE and TWO start at 1, so CATEGORY_2 equals ONE.
     * Mixing the two sets shifts a value by one.
     */
    const val CATEGORY_1 = 0
    const val CATEGORY_2 = 1

    /**
     * 直购状态
     */
    const val END = "END"
    const val RELEASE = "RELEASE"
    const val CANCEL = "CANCEL"
    const val DEAL = "DEAL"
    const val NOT_DEAL = "NOT_DEAL"

    /**
     *列表商品状态
     */
    const val ALL = "ALL"
    const val NOT_START = "NOT_START"
    const val IN_PROGRESS = "IN_PROGRESS"

    /**
     * 拍卖状态
     */
    const val RELEASED = "RELEASED"
    const val DELETED = "DELETED"
    const val SHOWING = "SHOWING"
    const val DRAFT = "DRAFT"
    /**
     * END_AUCTION, END and AUCTION_END all hold "END", and CANCEL_AUCTION equals CANCEL. A status
     * read back as "END" or "CANCEL" therefore matches each of those names.
     */
    const val END_AUCTION = "END"
    const val DIRECT = "DIRECT"
    const val TRADING = "trading"
    const val CANCEL_TYPE = 1
    const val EARLY_CLOSURE = 2
    const val REPLACE_TREASURE = "REPLACE_TREASURE"
    const val IMMEDIATELY = "IMMEDIATELY"
    const val IMMEDIATE = "IMMEDIATE"

    /**
     * 拍卖card的显示
     */
    const val AUCTION = "AUCTION"
    const val CANCEL_AUCTION = "CANCEL"
    const val GROUP = "GROUP"
    const val POSTS = "POSTS"
    const val PLANT_GRASS = "PLANT_GRASS"
    const val SOCIAL = "SOCIAL"
    const val INCOME = "INCOME"
    const val OUTLAY = "OUTLAY"
    const val END_TYPE = 2

    /**
     * 发布类型
     */
    const val RELEASE_AUCTION = 1
    const val RELEASE_GOODS = 2
    /**
     * RELEASE_POST and RELEASE_AUCTION are both 1, so an Int alone cannot distinguish a post
     * release from an auction release.
     */
    const val RELEASE_POST = 1

    /**
     * auction详情状态
     */
    const val TRADE = "TRADE"
    const val ITEMBUY = "ITEMBUY"
    const val FETCH_DATA = "FETCH_DATA"
    /**
     *详情类型
     */
    const val USER = "USER"
    const val SYSTEM = "SYSTEM"
    const val DIALOG = "DIALOG"
    const val PUSH = "PUSH"

    /**
     * 商城百分比模块标注
     */
    const val BRAND_NEW = "BRAND_NEW"
    const val SECOND_HAND = "SECOND_HAND"
    const val ISGOOD = "ISGOOD"

    /**
     * 类别类型
     */
    const val SORT = "SORT"
    const val ADD_TREASURE = "ADD_TREASURE"

    /**
     *关注
     */
    const val TREASURE = "TREASURE"
    const val FANS = "FANS"
    const val FOLLOWS = "FOLLOWS"

    /**
     * 支付类型
     */
    const val WECHAT_PAY = "WECHAT_PAY"
    const val ALI_PAY = "ALI_PAY"
    const val CASH = "CASH"

    /**
     * 保证金
     */
    const val DEPOSIT = "1"

    //中国
    const val CHINA = "中国"

    //人民币符号
    const val UNIT = "￥"

    const val NFC = "NFC"

    /**
     * 二手直购发布状态
     */
    const val UNPAID = "UNPAID"
    const val RESERVATION = "RESERVATION"

    /**
     * 二手直购模式
     */
    const val EXPRESS = "EXPRESS"
    const val GET_CODE = "GET_CODE"
    const val FACE_TO_FACE = "FACE_TO_FACE"
    const val AUCTION_END = "END"
    /**
     * 二手直购支付状态
     */
    const val NOTSTART = "NOTSTART"
    const val WIN_THE_BID = "WIN_THE_BID"
    const val JOIN_AUCTION = "JOIN_AUCTION"
    const val DISSHOW = "DISSHOW"

    const val AUCTION_INDEX = 1
    const val MINE_INDEX = 4

    const val AUCTION_TIME = 1

    /**
     * 文件存储文件名
     */
    const val IMAGE_TYPE = "image/*"
    /**
     * When used as a FileProvider authority, this string has to equal the authorities value
     * declared for that provider in the manifest.
     */
    const val AUTHORITY = "com.velmerel.p2501.FileProvider"

    /**
     * 购买保证金
     */
    const val PENDING_PAYMENT = "PENDING_PAYMENT"
    const val PENDING_DELIVERY = "PENDING_DELIVERY"
    const val PENDING_RECEIPT = "PENDING_RECEIPT"
    const val PENDING_EVALUATE = "PENDING_EVALUATE"
    const val TRADE_COMPLETED = "TRADE_COMPLETED"

    //销售状态
    const val STATUS_PENDING_BUYER_EVALUATE = "PENDING_BUYER_EVALUATE"
    const val STATUS_PENDING_SELLER_EVALUATE = "PENDING_SELLER_EVALUATE"

    const val PERIOD = 1L

    /**
     * DELAY_TIME is an Int while PERIOD is a Long. Kotlin does not widen an Int value implicitly,
     * so passing DELAY_TIME where a Long is expected needs toLong().
     */
    const val DELAY_TIME = 10000

    //缓存搜索，竞拍
    const val SAVE_SEARCH_DATA_AUCTION = "SAVE_SEARCH_DATA_AUCTION"

    //缓存搜索，直购
    const val SAVE_SEARCH_DATA_GOODS = "SAVE_SEARCH_DATA_GOODS"
}
