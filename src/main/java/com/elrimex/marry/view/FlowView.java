/*
 * ImageView for one grid cell, placed by column and row index, that fetches its picture through an
 * ImageLoader using the URL in its FlowTag. A start/end status gates setImageBitmap. LoadImage and
 * Reload set it to start before asking the loader, and recycle sets it back to end, so a bitmap
 * delivered after recycle is ignored. setmImageLoader must be called before any load or recycle,
 * and recycle also needs a FlowTag.
 */
package com.elrimex.marry.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrimex.marry.R;
import com.elrimex.marry.common.FileUtil;

public class FlowView extends ImageView {

	private ImageLoader mImageLoader;
	public int screenWith;
	private int columnIndex;
	private int rowIndex;
	private FlowTag flowTag;
	public Bitmap bitmap;
	/**
	 * Starts at end, so setImageBitmap does nothing until a load has begun.
	 */
	private Status status = Status.end;
    private Context context;

	private enum Status {
		start, end;
	}

	public FlowView(Context c) {
		super(c);
		this.context = c;
		Init();
	}

	public FlowView(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context = c;
		Init();
	}

	public FlowView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		this.context = c;
		Init();
	}


	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}

	public void setScreenWith(int w) {
		screenWith = w;
	}

	private void Init() {

	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// This gate also applies to direct callers: any bitmap set while the status is end is
		// dropped.
		if (status == Status.start) {
			super.setImageBitmap(bitmap);
		}
	}

	/**
	 * 下载图片
	 * */
	public void LoadImage() {
		// Without a FlowTag there is no URL, so the view stays as it is and the status is
		// unchanged.
		if (getFlowTag() != null) {
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(getFlowTag()
					.getUrl());
			holder_img.setImageUrl(getFlowTag().getUrl());
			holder_img.setImageName(fileName);
			holder_img.setImageView(this);
			// Set before the request so that a bitmap returned at once by the loader still passes
			// the gate in setImageBitmap.
			status = Status.start;
			mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {

				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					// A null result leaves the current image in place.
					if (bitmap != null) {
						setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/**
	 * Runs the same steps as LoadImage.
	 */
	public void Reload() {
		if (getFlowTag() != null) {
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(getFlowTag()
					.getUrl());
			holder_img.setImageUrl(getFlowTag().getUrl());
			holder_img.setImageName(fileName);
			holder_img.setImageView(this);
			status = Status.start;
			mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {

				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	public void recycle() {
		status = Status.end;
		// Unlike the load methods, this does not check for null, so calling recycle with no
		// FlowTag throws.
		String fileName = FileUtil.getFileFullNameByUrl(getFlowTag().getUrl());
		mImageLoader.cancelPotentialDownload(fileName);
		// Puts the placeholder colour in place before the bitmap is freed, so the view no longer
		// draws the recycled bitmap.
		setImageResource(R.color.waterfall_default);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public FlowTag getFlowTag() {
		return flowTag;
	}

	public void setFlowTag(FlowTag flowTag) {
		this.flowTag = flowTag;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
}
