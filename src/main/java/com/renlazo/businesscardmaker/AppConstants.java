/*
 * Static tables of drawable resource ids and strings that the editor reads by index. They cover
 * sticker-category icons, overlay-category icons, a three-sticker array per category, the
 * background images and their unlock keys, the resources that start locked, and the rainbow text
 * palette. Every table is a literal array and nothing is computed. Adding an entry therefore means
 * editing the array and any array that is paired with it by index.
 */
package com.renlazo.businesscardmaker;

/**
 * The editor's sticker categories and their stickers, the background images and what a rewarded
 * ad unlocks.
 */
public final class AppConstants {
    /**
     * Twenty-four category icons. The field is final, but that fixes only the reference: any
     * caller can still overwrite an element, and because the array is static the change would show
     * everywhere it is read. Treat the contents as read-only.
     */
    public static final int[] STICKER_CATEGORY = {
            R.drawable.sticker_banner,
            R.drawable.sticker_newyear,
            R.drawable.sticker_models,
            R.drawable.sticker_fashion,
            R.drawable.logo_category_agriculture,
            R.drawable.logo_category_animal,
            R.drawable.logo_category_entertainment,
            R.drawable.logo_category_food,
            R.drawable.logo_category_shapes,
            R.drawable.logo_category_health,
            R.drawable.logo_category_retail,
            R.drawable.logo_category_sports,
            R.drawable.logo_category_etc,
            R.drawable.logo_category_beauty,
            R.drawable.logo_category_business,
            R.drawable.logo_category_event,
            R.drawable.logo_category_kids,
            R.drawable.logo_category_lifestyle,
            R.drawable.logo_category_education,
            R.drawable.logo_category_art_design,
            R.drawable.logo_category_communication,
            R.drawable.logo_category_computer,
            R.drawable.logo_category_transport,
            R.drawable.logo_category_3d};
    /**
     * Four overlay-category icons, so index lookups must stay within 0 to 3.
     */
    public static final int[] OVERLAY_CATEGORY = {R.drawable.icon_category_theme, R.drawable.icon_category_white, R.drawable.icon_category_black, R.drawable.icon_category_blue};

    /**
     * Each category array holds exactly three stickers taken from the same eight shape drawables.
     * Each array starts one shape later in that cycle, so the pattern repeats every eight arrays:
     * BANNER starts at sticker_circle_red, BACKGROUND at sticker_square_blue, and ENTERTAINMENT,
     * the ninth, matches BANNER again. Changing one shape drawable therefore affects many
     * categories at once.
     */
    public static final int[] BANNER = {R.drawable.sticker_circle_red, R.drawable.sticker_square_blue, R.drawable.sticker_triangle_green};
    public static final int[] BACKGROUND = {R.drawable.sticker_square_blue, R.drawable.sticker_triangle_green, R.drawable.sticker_star_orange};
    public static final int[] ICON = {R.drawable.sticker_triangle_green, R.drawable.sticker_star_orange, R.drawable.sticker_diamond_purple};
    public static final int[] FASHION = {R.drawable.sticker_star_orange, R.drawable.sticker_diamond_purple, R.drawable.sticker_circle_teal};
    public static final int[] MODELS = {R.drawable.sticker_diamond_purple, R.drawable.sticker_circle_teal, R.drawable.sticker_square_pink};
    public static final int[] NEW_YEAR = {R.drawable.sticker_circle_teal, R.drawable.sticker_square_pink, R.drawable.sticker_triangle_yellow};
    public static final int[] AGRICULTURE = {R.drawable.sticker_square_pink, R.drawable.sticker_triangle_yellow, R.drawable.sticker_circle_red};
    public static final int[] ANIMAL = {R.drawable.sticker_triangle_yellow, R.drawable.sticker_circle_red, R.drawable.sticker_square_blue};
    public static final int[] ENTERTAINMENT = {R.drawable.sticker_circle_red, R.drawable.sticker_square_blue, R.drawable.sticker_triangle_green};
    public static final int[] FOOD = {R.drawable.sticker_square_blue, R.drawable.sticker_triangle_green, R.drawable.sticker_star_orange};
    public static final int[] SHAPES = {R.drawable.sticker_triangle_green, R.drawable.sticker_star_orange, R.drawable.sticker_diamond_purple};
    public static final int[] HEALTH = {R.drawable.sticker_star_orange, R.drawable.sticker_diamond_purple, R.drawable.sticker_circle_teal};
    public static final int[] RETAIL = {R.drawable.sticker_diamond_purple, R.drawable.sticker_circle_teal, R.drawable.sticker_square_pink};
    public static final int[] SPORTS = {R.drawable.sticker_circle_teal, R.drawable.sticker_square_pink, R.drawable.sticker_triangle_yellow};
    public static final int[] ETC = {R.drawable.sticker_square_pink, R.drawable.sticker_triangle_yellow, R.drawable.sticker_circle_red};
    public static final int[] BEAUTY = {R.drawable.sticker_triangle_yellow, R.drawable.sticker_circle_red, R.drawable.sticker_square_blue};
    public static final int[] BUSINESS = {R.drawable.sticker_circle_red, R.drawable.sticker_square_blue, R.drawable.sticker_triangle_green};
    public static final int[] EVENT = {R.drawable.sticker_square_blue, R.drawable.sticker_triangle_green, R.drawable.sticker_star_orange};
    public static final int[] KIDS = {R.drawable.sticker_triangle_green, R.drawable.sticker_star_orange, R.drawable.sticker_diamond_purple};
    public static final int[] LIFESTYLE = {R.drawable.sticker_star_orange, R.drawable.sticker_diamond_purple, R.drawable.sticker_circle_teal};
    public static final int[] EDUCATION = {R.drawable.sticker_diamond_purple, R.drawable.sticker_circle_teal, R.drawable.sticker_square_pink};
    public static final int[] ART_DESIGN = {R.drawable.sticker_circle_teal, R.drawable.sticker_square_pink, R.drawable.sticker_triangle_yellow};
    public static final int[] COMMUNICATION = {R.drawable.sticker_square_pink, R.drawable.sticker_triangle_yellow, R.drawable.sticker_circle_red};
    public static final int[] COMPUTER = {R.drawable.sticker_triangle_yellow, R.drawable.sticker_circle_red, R.drawable.sticker_square_blue};
    public static final int[] TRANSPORT = {R.drawable.sticker_circle_red, R.drawable.sticker_square_blue, R.drawable.sticker_triangle_green};
    public static final int[] THREE_D = {R.drawable.sticker_square_blue, R.drawable.sticker_triangle_green, R.drawable.sticker_star_orange};
    /**
     * THEME, WHITE and BLUE continue the same eight-shape rotation as the category arrays above,
     * ending on sticker_diamond_purple.
     */
    public static final int[] THEME = {R.drawable.sticker_triangle_green, R.drawable.sticker_star_orange, R.drawable.sticker_diamond_purple};
    public static final int[] WHITE = {R.drawable.sticker_star_orange, R.drawable.sticker_diamond_purple, R.drawable.sticker_circle_teal};
    public static final int[] BLUE = {R.drawable.sticker_diamond_purple, R.drawable.sticker_circle_teal, R.drawable.sticker_square_pink};

    /**
     * Four background images, paired by index with UNLOCK_KEYS, so both arrays must keep the same
     * length; for example, index 2 pairs bg_image_3 with bg_unlock_3. UNLOCK_RESOURCE holds these
     * same four images plus two stickers, six entries in all.
     */
    public static final int[] BACKGROUND_IMAGES = {R.drawable.bg_image_1, R.drawable.bg_image_2, R.drawable.bg_image_3, R.drawable.bg_image_4};
    /** One key per entry of BACKGROUND_IMAGES, at the same index. */
    public static final String[] UNLOCK_KEYS = {"bg_unlock_1", "bg_unlock_2", "bg_unlock_3", "bg_unlock_4"};
    /** Locked until a rewarded ad is watched (for a day) or ads are removed. */
    public static final int[] UNLOCK_RESOURCE = {R.drawable.sticker_star_orange, R.drawable.sticker_diamond_purple, R.drawable.bg_image_1, R.drawable.bg_image_2, R.drawable.bg_image_3, R.drawable.bg_image_4};

    /** The colours of rainbow text, one per character in turn. */
    public static final int[] TEXT_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA};
}
