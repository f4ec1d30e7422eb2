package com.sy.app.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.sy.app.common.ImageCacheUtils;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.room.poplayout.TTRoomBottom;

import java.io.IOException;
import java.io.InputStream;

/**
 * The emoticon panel under the room's chat bar: a grid of every emoticon (ImageCacheUtils). A tap
 * puts the emoticon into the chat text through TTRoomBottom.appendEmoToEditText.
 */
public class RoomEmoView extends FrameLayout {

	private static final int COLUMNS = 7;
	/** Cell and picture sizes in dp. */
	private static final int CELL_SIZE = 40;
	private static final int EMO_SIZE = 28;

	TTRoomBottom roomBottom;
	private GridView gridView;
	private final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

	public RoomEmoView(Context context) {
		super(context);
	}

	public RoomEmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the grid once; later calls only change the chat bar the taps go to.
	 */
	public void init(TTRoomBottom bottom) {
		roomBottom = bottom;
		if (gridView != null) {
			return;
		}
		gridView = new GridView(getContext());
		gridView.setNumColumns(COLUMNS);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setGravity(Gravity.CENTER);
		gridView.setAdapter(new EmoAdapter());
		gridView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
				roomBottom.appendEmoToEditText(position));
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * The first frame of emoticon number index, read from its GIF once and then kept; null when
	 * the GIF cannot be read.
	 */
	public Bitmap getEmoBitmap(int index) {
		Bitmap bitmap = bitmaps.get(index);
		if (bitmap == null) {
			try {
				InputStream is = getContext().getAssets().open(
						ImageCacheUtils.getEmoPath(getContext(), index));
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				bitmaps.put(index, bitmap);
			}
		}
		return bitmap;
	}

	private final class EmoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ImageCacheUtils.getEmoCount(getContext());
		}

		@Override
		public Object getItem(int position) {
			return ImageCacheUtils.getEmoText(getContext(), position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getContext());
				imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
						(int) (CELL_SIZE * ScreenMetrics.density)));
				int padding = (int) ((CELL_SIZE - EMO_SIZE) / 2 * ScreenMetrics.density);
				imageView.setPadding(padding, padding, padding, padding);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			imageView.setImageBitmap(getEmoBitmap(position));
			return imageView;
		}
	}
}
