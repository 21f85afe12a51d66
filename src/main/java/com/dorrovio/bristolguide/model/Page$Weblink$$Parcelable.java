/*
 * Wraps a single Page.Weblink for an Android Parcel as a presence marker (-1 for null, 1
 * otherwise) followed by the link's url string. The Parcel constructor and writeToParcel must keep
 * this layout in step, and it matches the per-element layout Page$$Parcelable uses for the
 * weblinks list.
 */
package com.dorrovio.bristolguide.model;

public class Page$Weblink$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<Page.Weblink> {
	public static final Creator$$3 CREATOR = new Creator$$3();
	private Page.Weblink weblink;

	/**
	 * A -1 marker restores a null weblink; any other value means the url string follows.
	 */
	public Page$Weblink$$Parcelable(android.os.Parcel $in) {
		Page.Weblink $_flg$ = $in.readInt() == -1 ? null : readPageWeblink($in);
		this.weblink = $_flg$;
	}

	public Page$Weblink$$Parcelable(Page.Weblink p) {
		weblink = p;
	}

	@Override
	public void writeToParcel(android.os.Parcel $out, int flags) {
		if (weblink == null) {
			$out.writeInt(-1);
		} else {
			$out.writeInt(1);
			writePageWeblink(weblink, $out, flags);
		}
	}

	/**
	 * The url is the only field, so it is written and read as a single string.
	 */
	private Page.Weblink readPageWeblink(android.os.Parcel $in) {
		Page.Weblink $ret = new Page.Weblink();
		$ret.url = $in.readString();
		return $ret;
	}

	private void writePageWeblink(Page.Weblink $web_link, android.os.Parcel $out, int flags) {
		String $_flg$ = $web_link.url;
		$out.writeString($_flg$);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Page.Weblink getParcel() {
		return weblink;
	}

	public static final class Creator$$3 implements android.os.Parcelable.Creator<Page$Weblink$$Parcelable> {
		@Override
		public Page$Weblink$$Parcelable createFromParcel(android.os.Parcel $in) {
			return new Page$Weblink$$Parcelable($in);
		}

		@Override
		public Page$Weblink$$Parcelable[] newArray(int size) {
			return new Page$Weblink$$Parcelable[size];
		}
	}

}
