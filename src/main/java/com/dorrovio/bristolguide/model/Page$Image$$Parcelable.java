/*
 * Wraps a single Page.Image for an Android Parcel as a presence marker (-1 for null, 1 otherwise)
 * followed by the image's path string. The Parcel constructor and writeToParcel must agree on this
 * layout, and it is the same layout Page$$Parcelable uses for each image element.
 */
package com.dorrovio.bristolguide.model;

public class Page$Image$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<Page.Image> {
	public static final Creator$$2 CREATOR = new Creator$$2();
	private Page.Image image;

	/**
	 * A -1 marker restores a null image; any other value means the path string follows.
	 */
	public Page$Image$$Parcelable(android.os.Parcel $in) {
		Page.Image $_flg$ = $in.readInt() == -1 ? null : readPageImage($in);
		this.image = $_flg$;
	}

	public Page$Image$$Parcelable(Page.Image p) {
		image = p;
	}

	@Override
	public void writeToParcel(android.os.Parcel $out, int flags) {
		if (image == null) {
			$out.writeInt(-1);
		} else {
			$out.writeInt(1);
			writePageImage(image, $out, flags);
		}
	}

	/**
	 * Only the stored file name is carried, not the full URL that Page.Image.path() builds.
	 */
	private Page.Image readPageImage(android.os.Parcel $in) {
		Page.Image $ret = new Page.Image();
		$ret.path = $in.readString();
		return $ret;
	}

	private void writePageImage(Page.Image $picture, android.os.Parcel $out, int flags) {
		String $_flg$ = $picture.path;
		$out.writeString($_flg$);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Page.Image getParcel() {
		return image;
	}

	public static final class Creator$$2 implements android.os.Parcelable.Creator<Page$Image$$Parcelable> {
		@Override
		public Page$Image$$Parcelable createFromParcel(android.os.Parcel $in) {
			return new Page$Image$$Parcelable($in);
		}

		@Override
		public Page$Image$$Parcelable[] newArray(int size) {
			return new Page$Image$$Parcelable[size];
		}
	}

}
