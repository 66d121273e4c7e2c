/*
 * Carries one cart item, with product data, prices, photos, selection state, quantity and chosen
 * specs, between Android components as a Parcelable. writeToParcel and the Parcel constructor walk
 * the fields in the same fixed order, and CREATOR routes unparcelling to that constructor, so any
 * field added or moved must change in both places identically. Nested objects handle themselves:
 * share through its own Parcelable support and chosen_specs through FormatModel.CREATOR.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CartGoods implements Parcelable {
    /**
     * Constants for the three product kinds, while the type field itself stays a plain String.
     */
    public enum goods_type {
        Goods, PackageGoods, SpecGoods
    }

    public enum goods_state {
        initial, on_sale, not_sale, stop_sale
    }

    public int goods_id;
    public int id;                     // 商品id
    public String type;               // 商品类型 Goods\PackageGoods\SpecGoods
    public String slug;
    public String title;              // 商品标题
    public float base_price;          // 商品单价
    public float market_price;        // 市场价
    public String thumb_photo_url;    // 商品缩略图
    public String big_photo_url;      // 商品详情图片
    public List<String> all_thumb_photo_urls;
    public List<String> all_big_photo_urls;
    public List<String> square_photo_urls;
    public float weight;              // 商品重量
    public boolean need_carriage;
    public int category_id;           // 类id
    public String category_name;      // 类名称
    public String state;
    public String state_text;
    public String description;        // 商品描述
    /**
     * Boxed Boolean, parcelled with writeValue and readValue, which keep a null value intact
     * instead of forcing true or false.
     */
    public Boolean isChecked = false; // 是否选中
    /**
     * This default of 1 and the true default of can_sale apply only through the no-argument
     * constructor; the Parcel constructor overwrites both.
     */
    public int quantity = 1;          // 商品数量
    public String user_key;
    public int cart_id;               // 购物车记录id
    public String created_at;         // 购物车记录创建时间
    public String a_photo_url;        // a图
    public String b_photo_url;        // b图
    public String c_photo_url;        // c图
    public Share share;
    public int month_quantity;        // 最近一个月内购物数量
    public String unit_name;          // 单位
    public boolean can_sale = true;   // 是否可购买
    public String msg;                // 不可购买时的提示消息
    public String flag_url;           // 右上角标记
    public List<FormatModel> chosen_specs;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch shifts every later
     * read.
     */
    protected CartGoods(Parcel in) {
        goods_id = in.readInt();
        id = in.readInt();
        type = in.readString();
        slug = in.readString();
        title = in.readString();
        base_price = in.readFloat();
        market_price = in.readFloat();
        thumb_photo_url = in.readString();
        big_photo_url = in.readString();
        // createStringArrayList pairs with writeStringList, and a null list written on one side
        // comes back as null.
        all_thumb_photo_urls = in.createStringArrayList();
        all_big_photo_urls = in.createStringArrayList();
        square_photo_urls = in.createStringArrayList();
        weight = in.readFloat();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        need_carriage = in.readByte() != 0;
        category_id = in.readInt();
        category_name = in.readString();
        state = in.readString();
        state_text = in.readString();
        description = in.readString();
        isChecked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        quantity = in.readInt();
        user_key = in.readString();
        cart_id = in.readInt();
        created_at = in.readString();
        a_photo_url = in.readString();
        b_photo_url = in.readString();
        c_photo_url = in.readString();
        // Share's class loader lets the nested Parcelable be resolved; a null share reads back as
        // null.
        share = in.readParcelable(Share.class.getClassLoader());
        month_quantity = in.readInt();
        unit_name = in.readString();
        can_sale = in.readByte() != 0;
        msg = in.readString();
        flag_url = in.readString();
        chosen_specs = in.createTypedArrayList(FormatModel.CREATOR);
    }

    /**
     * Leaves every field at its declared default: quantity 1, can_sale true, isChecked false, and
     * other references null.
     */
    public CartGoods() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goods_id);
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(slug);
        dest.writeString(title);
        dest.writeFloat(base_price);
        dest.writeFloat(market_price);
        dest.writeString(thumb_photo_url);
        dest.writeString(big_photo_url);
        dest.writeStringList(all_thumb_photo_urls);
        dest.writeStringList(all_big_photo_urls);
        dest.writeStringList(square_photo_urls);
        dest.writeFloat(weight);
        dest.writeByte((byte) (need_carriage ? 1 : 0));
        dest.writeInt(category_id);
        dest.writeString(category_name);
        dest.writeString(state);
        dest.writeString(state_text);
        dest.writeString(description);
        dest.writeValue(isChecked);
        dest.writeInt(quantity);
        dest.writeString(user_key);
        dest.writeInt(cart_id);
        dest.writeString(created_at);
        dest.writeString(a_photo_url);
        dest.writeString(b_photo_url);
        dest.writeString(c_photo_url);
        dest.writeParcelable(share, 0);
        dest.writeInt(month_quantity);
        dest.writeString(unit_name);
        dest.writeByte((byte) (can_sale ? 1 : 0));
        dest.writeString(msg);
        dest.writeString(flag_url);
        // Writes the FormatModel list element by element, so the reader must rebuild it with
        // FormatModel.CREATOR.
        dest.writeTypedList(chosen_specs);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CartGoods> CREATOR = new Parcelable.Creator<CartGoods>() {
        @Override
        public CartGoods createFromParcel(Parcel in) {
            return new CartGoods(in);
        }

        @Override
        public CartGoods[] newArray(int size) {
            return new CartGoods[size];
        }
    };
}
