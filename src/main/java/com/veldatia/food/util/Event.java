/*
 * Defines the event-name strings used as analytics identifiers: page views, clicks, refreshes,
 * sharing, payment and uploads. Each constant is a fixed string, and the string value, not the
 * constant's name, is the identifier. Several names and values differ in spelling, prefix or
 * suffix, so match events by their value. There is no state or behaviour, only public static final
 * fields.
 */
package com.veldatia.food.util;

public class Event {
    /**
     * 四级页面访问统计
     */
    public static final String VIEW_HOME_PAGE = "view_home_page";//查看首页总页面
    /**
     * VIEW_COMPARE_FOOD and VIEW_FOOD_COMPARE hold different strings ("view_compare_food" against
     * "view_food_compare_v2_2"), so they are two separate events despite the near-identical names.
     */
    public static final String VIEW_COMPARE_FOOD = "view_compare_food";//查看对比食物
    public static final String VIEW_FOOD_DETAIL = "view_food_detail";//查看食物详情
    public static final String VIEW_FOOD_NUTRITION = "view_food_nutrition";//查看营养成分
    public static final String VIEW_SEARCH = "view_search";//查看搜索页
    public static final String VIEW_ME = "view_me";//查看me页面
    public static final String VIEW_RECIPE = "view_recipe";//浏览菜谱详情页
    public static final String VIEW_ARTICLE_LIST = "view_article_list";//饮食分析页面加主题，就是专题主页
    public static final String VIEW_TOPIC = "view_topic";//专题详情页
    public static final String VIEW_BY_CATEGORY = "view_by_category";//按食物分类查看页 加分类
    public static final String VIEW_BY_GI = "view_by_gi";//按GI分类查看包含食物
    public static final String VIEW_BY_COOKING = "view_by_cooking";//按烹饪方式分类查看包含食物
    public static final String VIEW_BY_BRAND = "view_by_brand";//按品牌分类查看包含食物
    public static final String VIEW_BY_RESTAURANT = "view_by_restaurant";//按菜系分类查看包含食物
    public static final String VIEW_BY_SEASON = "view_by_season";//饮食分析页面--分季节
    /**
     * The value ends in "_v2_4", which the constant name leaves out. Code that looks this event up
     * by text must use the full value, suffix included.
     */
    public static final String VIEW_GOODS_DETAIL = "view_goods_detail_v2_4";//查看商品详情
    public static final String VIEW_FOOD_COMPARE = "view_food_compare_v2_2";
    public static final String VIEW_GOODS_DETAIL_HTML = "view_goods_detail_html_v2_4";//商品详情WEB

    /**
     * Despite its VIEW_ prefix, this constant's value starts with "click_", so it groups with the
     * click events when events are sorted or filtered by value.
     */
    public static final String VIEW_ARTICLE_DETAIL = "click_article_detail";//点击某热门文章详情
    /**
     * 三级页面 埋点
     */
    public static final String CLICK_TOPIC_FOOD = "click_topic_food"; //点击话题食物进入橱窗，加话题名称
    //发现页
    public static final String CLICK_HOT_TAG = "click_hot_tag";//点击热门标签，加标签名称
    //查看搜索结果
    public static final String CLICK_SERACH_SORT = "click_search_sort";//点击搜索结果按简单压缩，普通，精确
    /**
     * Both SERACH constant names are misspelled, but their values read "click_search_sort" and
     * "click_search_tag". Refer to them by the constant and match them by the value.
     */
    public static final String CLICK_SERACH_TAG = "click_search_tag";//点击搜索结果中的标签
    //点击食物分类
    public static final String CLICK_CATEGORIES_TAB = "click_categories_tab";//点击食物分类list 某项 加分类名称
    //查看菜谱
    public static final String CLICK_ADD_DIET = "click_add_diet";//点击文章中的成分加入饮食
    //查看文章页
    public static final String CLICK_SHARE_ARTICLE = "click_share_article";//点击分享某热门文章，加文章名称
    public static final String CLICK_DIET_ANALYSIS = "click_diet_analysis";
    //查看食物详情
    public static final String CLICK_COMPARE_BTN = "click_compare_btn";//点击对比食物按钮
    public static final String CLICK_FOODLINK_BTN = "click_foodlink_btn";//点击食物关联按钮
    public static final String CLICK_INGREDIENT_SORT = "click_ingredient_sort";//点击成分表得顺序
    public static final String CLICK_FOODDETAIL_FOODLINK = "click_fooddetail_foodlink";//点击食物详情得经典加入
    public static final String CLICK_SHARE = "click_share";//点击自定义分享键
    public static final String CLICK_FAV = "click_fav";//点击收藏
    public static final String CLICK_UNFAV = "click_un_fav";//点击取消收藏
    public static final String CLICK_FOOD_COMMENT = "click_food_comment";//点击留言
    public static final String CLICK_FOOD_LIKES = "click_food_likes";//点击点赞
    public static final String CLICK_FOODLINK_DETAIL = "click_foodlink_detail";//点击查看对比详情
    //热门文章列表
    public static final String CLICK_SHARE_APP = "click_share_app";//涨知识欢迎页，分享APP


    public static final String CLICK_LOGIN = "click_login";//点击登录
    //ME
    public static final String CLICK_ME_TAB = "click_me_tab";//点击“My”tab
    /**
     * Unlike CLICK_ME_TAB just above, this tab event's value carries a "_v2_4" suffix, so the two
     * tab events differ in shape.
     */
    public static final String CLICK_SHOP_TAB = "click_shop_tab_v2_4";//点击“SHOP”的tab
    public static final String CLICK_UPLOAD = "click_upload";//点击上传按
    public static final String CLICK_DRAFT_UPLOAD = "click_draft_upload";//主动点击上传草稿


    /**
     * 统计类型
     */
    public static final String REFRESH_HOMEPAGE = "refresh_homepage";//点击刷新
    public static final String REFRESH_HOMEPAGE_DOUBLECLICK = "refresh_homepage_doubleclick";//双击刷新
    public static final String CLICK_SCAN = "click_scan";//添加食物界面
    /**
     * CLICK_FEED_COLLECT and CLICK_FEED_SHARE have values starting with "collect_" and "share_",
     * not "click_". A prefix filter on "click_" would miss both.
     */
    public static final String CLICK_FEED_COLLECT = "collect_feed_article_v2_1";//参数封面
    public static final String CLICK_FEED_SHARE = "share_feed_article_v2_1"; //参数封面
    public static final String PAY_SUCCESS = "pay_success_v2_4";//人数 商品种类  统计
    //新详情页
    public static final String CLICK_FOOD_SEARCH = "click_food_search";//搜索食物
    //新首页
    public static final String CLICK_HOMEPAGE_FEED = "click_homepage_feed";//首页上文章互动
    public static final String CLICK_HOMEPAGE_FEED_V2_3 = "click_homepage_feed_v2_3";//参数点击带打标和带图引导页效果统计
    public static final String CLICK_HOMEPAGE_BANNER = "click_homepage_banner"; //统计点击首页广告点击量，参数Banner ID

    //新切换模式
    public static final String SWITCH_HEALTH_MODE = "switch_health_mode_v2_2";//点击切换模式
    public static final String CLICK_HOMEPAGE_TAB = "click_homepage_tab";//参数tab名称

    //分享食物卡片
    public static final String SHARE_FOOD_CARD = "share_food_card_v2_3"; //参数分享到
    //点击首页模块
    public static final String CLICK_HOME_CAMEAR = "click_home_camera_v2_3";//统计参数：打开的页面
    public static final String CLICK_HOME_FOOD_CARD = "click_home_food_card_v2_3";//统计参数：点击的食物 id
    public static final String CLICK_HOME_CATEGORY_TAB = "click_home_category_tab_v2_3";//统计参数：点击分类 LABEL
    public static final String CLICK_HOME_COVER = "click_home_cover"; //参数封面

    //自动升级友盟调整
    public static final String TEST_UM_UPDATE = "test_um_update_9.3.8";
    /**
     * Unlike most values here, this one has no view_ or click_ prefix.
     */
    public static final String SUCCESS_UPLOAD = "success_upload";
}
