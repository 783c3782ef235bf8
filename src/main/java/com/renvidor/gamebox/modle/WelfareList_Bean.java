/*
 * Holds one record with an integer status and a list of nested item records. Each item is a flat
 * set of text fields with one plain getter and setter per field. Nothing here parses, validates or
 * converts a value: what a setter receives is what the matching getter returns. Both classes
 * implement Serializable, so a whole instance, including its list and items, can be written with
 * Java object serialization. The only state is each instance's own fields, and no call order is
 * required.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or renaming a field or method changes that value, and bytes serialized before such a
 * change then fail to deserialize with an InvalidClassException.
 */
public class WelfareList_Bean implements Serializable {

    /**
     * An int field defaults to zero, so this reads 0 until setStatus runs. A caller cannot tell an
     * unset status from an explicit 0.
     */
    private int status;
    /**
     * Starts as null, not as an empty list, so code reading getData must check for null before
     * iterating. Serialization succeeds only if the List implementation stored here is itself
     * serializable; ArrayList is, and its DataBean elements are too.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself rather than a copy. Adding or removing items through the
     * returned reference changes this bean's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through getData. Passing null returns the bean to its initial empty state.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being a static nested class, an item holds no reference to an enclosing WelfareList_Bean. It
     * can be created on its own with new WelfareList_Bean.DataBean(), and serializing an item does
     * not pull in a parent bean. Every field is a String and defaults to null.
     */
    public static class DataBean implements Serializable {

        private String article_id;
        private String article_title;
        private String article_site;
        private String article_link;
        private String article_mall;
        private String article_mall_icon;
        private String article_mall_icon2;
        /**
         * Prices are held as text, not numbers, so they must be parsed before sorting or
         * comparing. String order puts "10" before "9", because the first characters '1' and '9'
         * decide the comparison.
         */
        private String article_oldPrice;
        private String article_price;
        private String article_unworthy;
        private String article_worthy;
        private String article_comment;
        private String article_category;
        private String article_html;
        private String article_tag;
        private String article_thumbnail;
        private String article_status;
        /**
         * Time values are plain strings with no format enforced. The setter accepts any text,
         * including an empty string.
         */
        private String add_time;
        private String article_endtime;
        private String article_is_timeout;
        private String article_tag_show;
        private String article_pic;
        private String article_vicetitle;
        private String article_dashang;
        private String article_buyFee;
        private String article_costPoint;
        /**
         * Counts are also text. A caller that converts an empty or non-numeric value with
         * Integer.parseInt gets a NumberFormatException, because nothing here checks the content.
         */
        private String article_usedcount;
        private String article_remaincount;
        private String article_read_count;
        /**
         * Independent of article_read_count. Setting either one never updates the other, so the
         * two can disagree.
         */
        private String article_read_count_str;
        private String article_fav_count;
        private String article_begintime;
        /**
         * The four numbered fields starting here are stored and read independently. Nothing ties
         * them together or requires all four to be set.
         */
        private String article_youhuitype1;
        private String article_youhuitype2;
        private String article_youhuitype3;
        private String article_youhuitype4;
        /**
         * This field is separate from article_tag_show, declared earlier. Each has its own getter
         * and setter and neither writes the other.
         */
        private String aritcle_tag_show;
        private String article_search_type;
        private String article_link_type;
        private String article_has_verifycode;
        private String appcellredirecttype;
        private String article_coupontype;
        private String article_referrals;
        private String article_simpletitle;
        private String article_format_date;
        private String click_track;
        private String show_track;
        private String article_link_type_value;
        private String article_couponout_url;
        private String article_user_sign;

        /**
         * Like every getter in this class, this returns the field exactly as stored with no
         * default, so it yields null until setArticle_id has run.
         */
        public String getArticle_id() {
            return article_id;
        }

        /**
         * No trimming or checks are done. A second call simply replaces the earlier value, and
         * null is accepted.
         */
        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public String getArticle_site() {
            return article_site;
        }

        public void setArticle_site(String article_site) {
            this.article_site = article_site;
        }

        public String getArticle_link() {
            return article_link;
        }

        public void setArticle_link(String article_link) {
            this.article_link = article_link;
        }

        public String getArticle_mall() {
            return article_mall;
        }

        public void setArticle_mall(String article_mall) {
            this.article_mall = article_mall;
        }

        public String getArticle_mall_icon() {
            return article_mall_icon;
        }

        public void setArticle_mall_icon(String article_mall_icon) {
            this.article_mall_icon = article_mall_icon;
        }

        public String getArticle_mall_icon2() {
            return article_mall_icon2;
        }

        public void setArticle_mall_icon2(String article_mall_icon2) {
            this.article_mall_icon2 = article_mall_icon2;
        }

        /**
         * Returns the text last stored by setArticle_oldPrice. No relation to article_price is
         * computed or enforced here.
         */
        public String getArticle_oldPrice() {
            return article_oldPrice;
        }

        public void setArticle_oldPrice(String article_oldPrice) {
            this.article_oldPrice = article_oldPrice;
        }

        public String getArticle_price() {
            return article_price;
        }

        public void setArticle_price(String article_price) {
            this.article_price = article_price;
        }

        public String getArticle_unworthy() {
            return article_unworthy;
        }

        public void setArticle_unworthy(String article_unworthy) {
            this.article_unworthy = article_unworthy;
        }

        public String getArticle_worthy() {
            return article_worthy;
        }

        public void setArticle_worthy(String article_worthy) {
            this.article_worthy = article_worthy;
        }

        public String getArticle_comment() {
            return article_comment;
        }

        public void setArticle_comment(String article_comment) {
            this.article_comment = article_comment;
        }

        public String getArticle_category() {
            return article_category;
        }

        public void setArticle_category(String article_category) {
            this.article_category = article_category;
        }

        public String getArticle_html() {
            return article_html;
        }

        public void setArticle_html(String article_html) {
            this.article_html = article_html;
        }

        public String getArticle_tag() {
            return article_tag;
        }

        public void setArticle_tag(String article_tag) {
            this.article_tag = article_tag;
        }

        public String getArticle_thumbnail() {
            return article_thumbnail;
        }

        public void setArticle_thumbnail(String article_thumbnail) {
            this.article_thumbnail = article_thumbnail;
        }

        public String getArticle_status() {
            return article_status;
        }

        public void setArticle_status(String article_status) {
            this.article_status = article_status;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        /**
         * Returns the end-time text unchanged. Nothing in this class compares it with
         * article_begintime or with the current time.
         */
        public String getArticle_endtime() {
            return article_endtime;
        }

        public void setArticle_endtime(String article_endtime) {
            this.article_endtime = article_endtime;
        }

        /**
         * This flag is stored text, not derived from article_endtime. It changes only when
         * setArticle_is_timeout is called.
         */
        public String getArticle_is_timeout() {
            return article_is_timeout;
        }

        public void setArticle_is_timeout(String article_is_timeout) {
            this.article_is_timeout = article_is_timeout;
        }

        public String getArticle_tag_show() {
            return article_tag_show;
        }

        public void setArticle_tag_show(String article_tag_show) {
            this.article_tag_show = article_tag_show;
        }

        public String getArticle_pic() {
            return article_pic;
        }

        public void setArticle_pic(String article_pic) {
            this.article_pic = article_pic;
        }

        public String getArticle_vicetitle() {
            return article_vicetitle;
        }

        public void setArticle_vicetitle(String article_vicetitle) {
            this.article_vicetitle = article_vicetitle;
        }

        public String getArticle_dashang() {
            return article_dashang;
        }

        public void setArticle_dashang(String article_dashang) {
            this.article_dashang = article_dashang;
        }

        public String getArticle_buyFee() {
            return article_buyFee;
        }

        public void setArticle_buyFee(String article_buyFee) {
            this.article_buyFee = article_buyFee;
        }

        public String getArticle_costPoint() {
            return article_costPoint;
        }

        public void setArticle_costPoint(String article_costPoint) {
            this.article_costPoint = article_costPoint;
        }

        /**
         * Returns the stored used-count text. It is not kept consistent with article_remaincount,
         * so any sum or difference a caller relies on must be checked by that caller.
         */
        public String getArticle_usedcount() {
            return article_usedcount;
        }

        public void setArticle_usedcount(String article_usedcount) {
            this.article_usedcount = article_usedcount;
        }

        public String getArticle_remaincount() {
            return article_remaincount;
        }

        public void setArticle_remaincount(String article_remaincount) {
            this.article_remaincount = article_remaincount;
        }

        public String getArticle_read_count() {
            return article_read_count;
        }

        public void setArticle_read_count(String article_read_count) {
            this.article_read_count = article_read_count;
        }

        /**
         * Returns the display-text companion of the read count exactly as stored. It is not
         * produced from getArticle_read_count.
         */
        public String getArticle_read_count_str() {
            return article_read_count_str;
        }

        public void setArticle_read_count_str(String article_read_count_str) {
            this.article_read_count_str = article_read_count_str;
        }

        public String getArticle_fav_count() {
            return article_fav_count;
        }

        public void setArticle_fav_count(String article_fav_count) {
            this.article_fav_count = article_fav_count;
        }

        public String getArticle_begintime() {
            return article_begintime;
        }

        public void setArticle_begintime(String article_begintime) {
            this.article_begintime = article_begintime;
        }

        public String getArticle_youhuitype1() {
            return article_youhuitype1;
        }

        public void setArticle_youhuitype1(String article_youhuitype1) {
            this.article_youhuitype1 = article_youhuitype1;
        }

        public String getArticle_youhuitype2() {
            return article_youhuitype2;
        }

        public void setArticle_youhuitype2(String article_youhuitype2) {
            this.article_youhuitype2 = article_youhuitype2;
        }

        public String getArticle_youhuitype3() {
            return article_youhuitype3;
        }

        public void setArticle_youhuitype3(String article_youhuitype3) {
            this.article_youhuitype3 = article_youhuitype3;
        }

        public String getArticle_youhuitype4() {
            return article_youhuitype4;
        }

        public void setArticle_youhuitype4(String article_youhuitype4) {
            this.article_youhuitype4 = article_youhuitype4;
        }

        public String getAritcle_tag_show() {
            return aritcle_tag_show;
        }

        public void setAritcle_tag_show(String aritcle_tag_show) {
            this.aritcle_tag_show = aritcle_tag_show;
        }

        public String getArticle_search_type() {
            return article_search_type;
        }

        public void setArticle_search_type(String article_search_type) {
            this.article_search_type = article_search_type;
        }

        /**
         * Returns the link-type text. Its paired value lives in article_link_type_value, and the
         * two fields are set separately.
         */
        public String getArticle_link_type() {
            return article_link_type;
        }

        public void setArticle_link_type(String article_link_type) {
            this.article_link_type = article_link_type;
        }

        public String getArticle_has_verifycode() {
            return article_has_verifycode;
        }

        public void setArticle_has_verifycode(String article_has_verifycode) {
            this.article_has_verifycode = article_has_verifycode;
        }

        public String getAppcellredirecttype() {
            return appcellredirecttype;
        }

        public void setAppcellredirecttype(String appcellredirecttype) {
            this.appcellredirecttype = appcellredirecttype;
        }

        public String getArticle_coupontype() {
            return article_coupontype;
        }

        public void setArticle_coupontype(String article_coupontype) {
            this.article_coupontype = article_coupontype;
        }

        public String getArticle_referrals() {
            return article_referrals;
        }

        public void setArticle_referrals(String article_referrals) {
            this.article_referrals = article_referrals;
        }

        public String getArticle_simpletitle() {
            return article_simpletitle;
        }

        public void setArticle_simpletitle(String article_simpletitle) {
            this.article_simpletitle = article_simpletitle;
        }

        /**
         * Returns the stored date string unchanged. No formatting is applied despite the field
         * name, and the result is unrelated to add_time unless a caller sets them to match.
         */
        public String getArticle_format_date() {
            return article_format_date;
        }

        public void setArticle_format_date(String article_format_date) {
            this.article_format_date = article_format_date;
        }

        /**
         * Returns the stored tracking text. This class never reads it or acts on it; it only
         * carries the value.
         */
        public String getClick_track() {
            return click_track;
        }

        public void setClick_track(String click_track) {
            this.click_track = click_track;
        }

        public String getShow_track() {
            return show_track;
        }

        public void setShow_track(String show_track) {
            this.show_track = show_track;
        }

        public String getArticle_link_type_value() {
            return article_link_type_value;
        }

        public void setArticle_link_type_value(String article_link_type_value) {
            this.article_link_type_value = article_link_type_value;
        }

        /**
         * Returns the coupon URL text as stored. No URL parsing or validation happens, so a
         * malformed or empty string comes back as it went in.
         */
        public String getArticle_couponout_url() {
            return article_couponout_url;
        }

        public void setArticle_couponout_url(String article_couponout_url) {
            this.article_couponout_url = article_couponout_url;
        }

        public String getArticle_user_sign() {
            return article_user_sign;
        }

        /**
         * Like the other setters, this overwrites the previous value without validation. After
         * deserialization the field holds whatever was serialized, including null.
         */
        public void setArticle_user_sign(String article_user_sign) {
            this.article_user_sign = article_user_sign;
        }
    }
}
