/*
 * Re-exports the EkycContainer styleable array and its attribute indexes from R, so code in this
 * package can read the container's XML attributes without naming R itself.
 */
package com.dorridex.ekyc.ui;

/**
 * The attributes of ContainerView (EkycContainer), as the app's R holds them.
 */
public final class StyleableRes {
	/**
	 * This array goes to obtainStyledAttributes, and each index constant below is a position in
	 * the TypedArray that call returns.
	 */
	public static final int[] EkycContainer = R.styleable.EkycContainer;
	public static final int EkycContainer_title = R.styleable.EkycContainer_title;
	public static final int EkycContainer_subTitle = R.styleable.EkycContainer_subTitle;
	public static final int EkycContainer_buttonText = R.styleable.EkycContainer_buttonText;
	public static final int EkycContainer_collapsedTitle = R.styleable.EkycContainer_collapsedTitle;
	public static final int EkycContainer_secondaryButtonText = R.styleable.EkycContainer_secondaryButtonText;
	public static final int EkycContainer_navigationicon = R.styleable.EkycContainer_navigationicon;
}
