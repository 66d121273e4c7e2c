/*
 * Turns a list of FeedNews items into five kinds of feed rows for a RecyclerView. getItemViewType
 * maps each item's content_type, and for multi-image posts its image count, to one of the private
 * TYPE_ keys. onCreateViewHolder inflates the layout and holder for that key, and onBindViewHolder
 * picks its branch by the holder's class to fill in text, images and sizes. Every holder makes
 * itself its row's click listener and reports the item it was last bound to through the listener
 * set by setFeedClickListener. The adapter keeps the list reference it was given and reads from it
 * on each call.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.FeedNews;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropTransformation;

public class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values of FeedNews.content_type that getItemViewType and onBindViewHolder compare against;
     * FEED_VIDEO also decides whether the play icon is visible in normal and three-image rows.
     */
    public static final int FEED_NONE_IMAGE = 0;
    public static final int FEED_SINGLE_IMAGE = 1;
    public static final int FEED_MORE_IMAGE = 2;
    public static final int FEED_VIDEO = 3;
    public static final int FEED_BIG_IMAGE = 4;
    public static final int FEED_PHOTO = 5;
    public static final int FEED_GOODS = 6;

    /**
     * View-type keys returned by getItemViewType and matched in onCreateViewHolder; only equality
     * between them matters, so each must stay distinct from the others.
     */
    private static int TYPE_NORMAL = 0x0F;
    private static int TYPE_IMAGE = 0x1F;
    private static int TYPE_BIG_IMAGE = 0x2F;
    private static int TYPE_PHOTO = 0x3F;
    private static int TYPE_GOODS = 0x4F;

    protected Activity mActivity;
    private List<FeedNews> mDataList;
    /**
     * Optional receiver for row clicks; it is null until setFeedClickListener is called, and
     * BaseViewHolder checks it before each use.
     */
    private OnFeedClickListener feedClickListener;

    public FeedListAdapter(Activity context, List<FeedNews> dataList) {
        this.mActivity = context;
        this.mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Chooses the layout and holder by the key from getItemViewType; the final else receives
        // TYPE_GOODS, the only key getItemViewType returns that the earlier branches do not match.
        if (viewType == TYPE_NORMAL) {
            return new NormalViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_feed_normal, parent, false));

        } else if (viewType == TYPE_IMAGE) {
            return new ImageViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_feed_image, parent, false));
        } else if (viewType == TYPE_BIG_IMAGE) {
            return new BigImageViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_home_feed, parent, false));
        } else if (viewType == TYPE_PHOTO) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_photo, parent, false));
        } else {
            return new GoodsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_goods, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch stores the item in the holder's feedNews so a later click reports this item.
        // Holders are recycled, so every visibility is set in both directions rather than only
        // when a view should show.
        final FeedNews data = mDataList.get(position);
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.feedNews = data;
            normalViewHolder.tvTitle.setText(data.title);
            normalViewHolder.tvWatch.setText(data.tail);
            normalViewHolder.tvSource.setText(data.source);
            // A normal row shows only the first image; with a null or empty list the thumbnail is
            // set to GONE so the text takes its space.
            if (data.images != null && data.images.size() > 0) {
                normalViewHolder.ivImage.setVisibility(View.VISIBLE);
                ImageLoader.loadingFoodIcon(normalViewHolder.ivImage, data.images.get(0));
            } else {
                normalViewHolder.ivImage.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the play icon's space reserved, so video and non-video rows lay out
            // the same.
            if (data.content_type == FEED_VIDEO) {
                normalViewHolder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                normalViewHolder.ivVideo.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.feedNews = data;
            imageViewHolder.tvTitle.setText(data.title);
            imageViewHolder.tvWatch.setText(data.tail);
            imageViewHolder.tvSource.setText(data.source);
            if (data.content_type == FEED_VIDEO) {
                imageViewHolder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.ivVideo.setVisibility(View.INVISIBLE);
            }
            // getItemViewType sends only items with three or more images here, so this check
            // agrees with it; images after the third are ignored.
            if (data.images != null && data.images.size() > 2) {
                ImageLoader.loadingFoodIcon(imageViewHolder.ivLeft,
                        data.images.get(0));
                ImageLoader.loadingFoodIcon(imageViewHolder.ivCenter,
                        data.images.get(1));
                ImageLoader.loadingFoodIcon(imageViewHolder.ivRight,
                        data.images.get(2));
            }
        } else if (holder instanceof BigImageViewHolder) {
            BigImageViewHolder bigImageViewHolder = (BigImageViewHolder) holder;
            bigImageViewHolder.feedNews = data;
            // The row's height is recomputed on every bind from two dimension resources, and is
            // left unchanged when the view has no layout params yet.
            ViewGroup.LayoutParams lp = bigImageViewHolder.itemView
                    .getLayoutParams();
            int height = ViewUtils.countViewHeight(
                    mActivity, R.dimen.home_image_feed_width,
                    R.dimen.home_image_feed_height);
            if (lp != null) {
                lp.height = height;
            }
            // The same drawable serves as both placeholder and error image while the background
            // URL loads.
            ImageLoader.loadingImage(bigImageViewHolder.ivBg, data.background,
                    R.drawable.img_home_evaluating,
                    R.drawable.img_home_evaluating);
            bigImageViewHolder.tvSource.setText(data.source);
            bigImageViewHolder.tvTitle.setText(data.title);
            bigImageViewHolder.tvTail.setText(data.tail);
        } else if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            photoViewHolder.feedNews = data;
            // The card image is scaled to 400 by 520 pixels and then cropped to the full width and
            // 77% of the height, anchored at the top-left corner, which gives about 400 by 400
            // (520 × 0.77 ≈ 400).
            Picasso.with(mActivity)
                    .load(data.card_image)
                    .placeholder(R.drawable.img_home_default)
                    .resize(400, 520)
                    .transform(
                            new CropTransformation(1.0f, 0.77f, CropTransformation.GravityHorizontal.LEFT,
                                    CropTransformation.GravityVertical.TOP)).into(photoViewHolder.ivPhoto);
            ImageLoader.loadingAvatar(photoViewHolder.civIcon,
                    data.publisher_avatar);
            photoViewHolder.tvTitle.setText(data.title);
            photoViewHolder.tvName.setText(data.publisher);
            // A null or empty description hides the view so the card shrinks; otherwise the view
            // is made visible again, which matters for recycled holders.
            if (TextUtils.isEmpty(data.description)) {
                photoViewHolder.tvDesc.setVisibility(View.GONE);
            } else {
                photoViewHolder.tvDesc.setVisibility(View.VISIBLE);
                photoViewHolder.tvDesc.setText(data.description);
            }
            // like_ct goes through String.valueOf so that setText receives text and does not treat
            // the number as a resource id.
            photoViewHolder.tvLike.setText(String.valueOf(data.like_ct));
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            goodsViewHolder.feedNews = data;
            // Two goods cards share the screen width after 16 dp is taken off, and each image is
            // 48 dp taller than it is wide. On a 1080 px screen where dip2px returns 48 for 16 and
            // 144 for 48, the width is (1080 - 48) / 2 = 516 and the height is 516 + 144 = 660.
            ViewGroup.LayoutParams lp = goodsViewHolder.ivGoods.getLayoutParams();
            int goodsWidth = (int) ((ViewUtils.getScreenWidth(mActivity) - ViewUtils.dip2px
                    (mActivity, 16)) / 2);
            int goodsHeight = goodsWidth + ViewUtils.dip2px(mActivity, 48);
            if (lp != null) {
                lp.height = goodsHeight;
            }
            ImageLoader.loadingImage(goodsViewHolder.ivGoods, data.card_image,
                    R.drawable.img_home_default,
                    R.drawable.img_home_default);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list falls through to TYPE_NORMAL, although getItemCount then reports zero rows.
        if (mDataList != null) {
            FeedNews feedNews = mDataList.get(position);
            switch (feedNews.content_type) {
                case FEED_NONE_IMAGE:
                case FEED_SINGLE_IMAGE:
                    return TYPE_NORMAL;
                // Multi-image posts need at least three images to get the three-image row; with
                // fewer they fall back to the normal row, which shows only the first image.
                case FEED_MORE_IMAGE:
                    if (feedNews.images != null && feedNews.images.size() >= 3) {
                        return TYPE_IMAGE;
                    } else {
                        return TYPE_NORMAL;
                    }
                case FEED_VIDEO:
                    return TYPE_NORMAL;
                case FEED_BIG_IMAGE:
                    return TYPE_BIG_IMAGE;
                case FEED_PHOTO:
                    return TYPE_PHOTO;
                case FEED_GOODS:
                    return TYPE_GOODS;
                // Unknown content types are shown as normal rows instead of failing.
                default:
                    return TYPE_NORMAL;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Shared base of all five holders. Its constructor makes it the row's click listener, and
     * onBindViewHolder fills feedNews before a click can report it.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FeedNews feedNews;

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The click is passed to the adapter's listener with this holder, its root view and
            // the bound item; when no listener is set, only the tracking call below runs.
            if (feedClickListener != null) {
                feedClickListener.onFeedClick(BaseViewHolder.this, itemView,
                        feedNews);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }

    /**
     * Holder for text rows that have one optional thumbnail and a play icon.
     */
    public class NormalViewHolder extends BaseViewHolder {
        public ImageView ivImage;
        public ImageView ivVideo;
        public TextView tvTitle;
        public TextView tvSource;
        public TextView tvWatch;

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            super.onClick(v);

        }

        public NormalViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.iv_feed_image);
            ivVideo = (ImageView) view.findViewById(R.id.iv_video);
            tvTitle = (TextView) view.findViewById(R.id.tv_feed_title);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvWatch = (TextView) view.findViewById(R.id.tv_feed_watch);
        }
    }

    /**
     * Holder for rows that show three images side by side, filled from images 0, 1 and 2.
     */
    public class ImageViewHolder extends BaseViewHolder {
        public ImageView ivLeft;
        public ImageView ivCenter;
        public ImageView ivRight;
        public ImageView ivVideo;
        public TextView tvTitle;
        public TextView tvSource;
        public TextView tvWatch;

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            super.onClick(v);

        }

        public ImageViewHolder(View view) {
            super(view);
            ivLeft = (ImageView) view.findViewById(R.id.iv_image_left);
            ivCenter = (ImageView) view.findViewById(R.id.iv_image_center);
            ivRight = (ImageView) view.findViewById(R.id.iv_image_right);
            ivVideo = (ImageView) view.findViewById(R.id.iv_video);
            tvTitle = (TextView) view.findViewById(R.id.tv_feed_title);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvWatch = (TextView) view.findViewById(R.id.tv_feed_watch);
        }
    }

    /**
     * Holder for the full-width background card whose height onBindViewHolder sets.
     */
    public class BigImageViewHolder extends BaseViewHolder {
        public ImageView ivBg;
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvSource;
        public TextView tvTail;

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            super.onClick(v);

        }

        public BigImageViewHolder(View view) {
            super(view);
            ivBg = (ImageView) view.findViewById(R.id.iv_feed_bg);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTail = (TextView) view.findViewById(R.id.tv_tail);
        }
    }

    /**
     * Holder for photo cards with a publisher avatar and name, an optional description and a like
     * count.
     */
    public class PhotoViewHolder extends BaseViewHolder {
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvLike;
        private ImageView ivPhoto;
        private ImageView civIcon;
        private CardView cardView;

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            super.onClick(v);

        }

        public PhotoViewHolder(View view) {
            super(view);
            civIcon = (ImageView) view.findViewById(R.id.civ_icon);
            ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            cardView = (CardView) view.findViewById(R.id.cv_layout);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvLike = (TextView) view.findViewById(R.id.tv_like);
        }
    }

    /**
     * Holder for goods cards, which show only an image whose height is set on bind.
     */
    public class GoodsViewHolder extends BaseViewHolder {
        private ImageView ivGoods;

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            super.onClick(v);

        }

        public GoodsViewHolder(View view) {
            super(view);
            ivGoods = (ImageView) view.findViewById(R.id.iv_img_goods);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click reporting, while view tracking still
     * runs.
     */
    public void setFeedClickListener(OnFeedClickListener listener) {
        feedClickListener = listener;
    }
}
