package ads;

import android.content.Context;

/**
 * A banner size in dp. Fixed sizes are the standard ones or any given size; adaptive sizes are
 * anchored (full width, height chosen from the width) or inline (width with a maximum height).
 */
public class AdSize {
    public static final int FIXED = 0;
    public static final int ANCHORED = 1;
    public static final int INLINE = 2;

    public static final AdSize BANNER = new AdSize(320, 50, FIXED);
    public static final AdSize LEADERBOARD = new AdSize(728, 90, FIXED);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, FIXED);

    private final int width;
    private final int height;
    private final int type;

    public AdSize(int width, int height, int type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getType() { return type; }

    public int getAdaptiveWidth() { return width; }

    public boolean isAdaptive() { return type == ANCHORED; }

    public boolean isAnchoredAdaptive() { return isAdaptive(); }

    public boolean isAdaptiveSize() { return isAdaptive(); }

    public boolean isInlineAdaptive() { return type == INLINE; }

    public boolean isInline() { return isInlineAdaptive(); }

    public boolean isFlexible() { return isInlineAdaptive(); }

    public boolean isFixedSize() { return type == FIXED; }

    /** The standard size this size fits: MREC from 250 dp tall, leaderboard from 728x90, banner from 50 dp. */
    public AdSize closestStandard() {
        if (height >= 250) return MEDIUM_RECTANGLE;
        if (height >= 90 && width >= 728) return LEADERBOARD;
        if (height >= 50) return BANNER;
        return this;
    }

    /** A standard size to offer beside an adaptive one; null for a fixed size. */
    public AdSize alternate() {
        return type == FIXED ? null : closestStandard();
    }

    public int widthPixels(Context context) {
        return (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int heightPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int widthPx(Context context) { return widthPixels(context); }

    public int heightPx(Context context) { return heightPixels(context); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdSize)) return false;
        AdSize other = (AdSize) o;
        return width == other.width && height == other.height && type == other.type;
    }

    @Override
    public int hashCode() {
        return (width * 31 + height) * 31 + type;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
