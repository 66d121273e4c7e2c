/*
 * Maps one food's detail JSON to public fields through fastjson, and sends the ingredient field
 * through a custom deserializer. When fastjson reaches that key, it hands over to
 * IngredientDeserializer. The deserializer parses the value into a generic object, writes it back
 * out as JSON text, and lets Gson build the Ingredient from that text. Every other field is filled
 * by fastjson directly.
 */
package com.veldatia.food.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 食物详情 (food /fb/v1/foods/{code}/mode_show)，也是条码查询结果 foods 中的一项
 */
public class FoodInfo extends BaseModelInfo {
    public int        id;
    public String     code;
    public String     name;
    public String     thumb_image_url;
    public String     large_image_url;
    /** 每 100 克（毫升）的千卡 */
    public String     calory;
    public String     weight;
    public boolean    is_liquid;
    public int        health_light;
    /** own 自有菜谱，douguo 第三方菜谱 */
    public String     recipe_type;
    public String     uploader;
    public String     appraise;
    public String     gi;
    public String     gl;
    public Lights     lights;
    /**
     * The annotation makes fastjson call IngredientDeserializer for this one field only.
     */
    @JSONField(deserializeUsing = IngredientDeserializer.class)
    public Ingredient ingredient;
    public FoodCompare compare;
    public List<Unit> units;

    /**
     * Ingredient 是没有无参构造方法的 Kotlin 类，fastjson 不能创建它，交给 Gson 解析
     */
    public static class IngredientDeserializer implements ObjectDeserializer {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            // parse() consumes the whole value, so the parser stops after it and fastjson can go
            // on to the next field.
            Object value = parser.parse();
            // A JSON null gives a null ingredient. An object is printed back to text and re-read
            // by Gson, which can create a class that has no no-argument constructor. A new Gson is
            // built on every call.
            return value == null ? null : (T) new Gson().fromJson(JSON.toJSONString(value),
                    Ingredient.class);
        }

        @Override
        public int getFastMatchToken() {
            // LBRACE tells fastjson that this value is expected to start with an opening brace.
            return JSONToken.LBRACE;
        }
    }
}
