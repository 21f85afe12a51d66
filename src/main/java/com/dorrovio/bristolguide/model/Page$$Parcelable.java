/*
 * Converts a Page to and from an Android Parcel by writing each field in a fixed sequence and
 * reading them back in exactly that sequence. The Parcel constructor and writeToParcel handle a
 * leading presence marker (-1 for null, 1 otherwise), then delegate to readPage and writePage.
 * Those two methods call the Image and Weblink helpers for each list element. CREATOR lets Android
 * rebuild the wrapper, and getParcel hands the wrapped Page back.
 */
package com.dorrovio.bristolguide.model;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;

import org.parceler.InjectionUtil;

public class Page$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<Page> {
	/**
	 * Android looks up a public static field with this exact name to recreate the wrapper from a
	 * Parcel, so it must keep its name.
	 */
	public static final Creator$$1 CREATOR = new Creator$$1();
	private Page page;

	/**
	 * Reads the marker int written by writeToParcel: -1 means the page was null, and any other
	 * value means readPage follows.
	 */
	public Page$$Parcelable(android.os.Parcel $in) {
		Page $_flg$ = $in.readInt() == -1 ? null : readPage($in);
		this.page = $_flg$;
	}

	public Page$$Parcelable(Page p) {
		page = p;
	}

	@Override
	public void writeToParcel(android.os.Parcel $out, int flags) {
		if (page == null) {
			$out.writeInt(-1);
		} else {
			$out.writeInt(1);
			writePage(page, $out, flags);
		}
	}

	/**
	 * Must consume values in the same order and types that writePage produces; moving one field in
	 * either method alone shifts every later read, e.g. images would be read from the thumbnail
	 * string.
	 */
	private Page readPage(android.os.Parcel $in) {
		Page $ret = new Page();
		$ret.parking = $in.readInt();
		int $_size$ = $in.readInt();
		ArrayList<Page.Image> $ret_images_;
		// A negative count marks a null list, distinct from an empty one: count -1 gives null,
		// count 0 gives an empty ArrayList.
		if ($_size$ < 0) {
			$ret_images_ = null;
		} else {
			$ret_images_ = new ArrayList<Page.Image>();
			for (int $_idx$ = 0; $_idx$ < $_size$; $_idx$++) {
				// Each element has its own marker, so null entries come back as null rather than
				// as empty Image objects.
				Page.Image $_flg$ = $in.readInt() == -1 ? null : readPageImage($in);
				$ret_images_.add($_flg$);
			}
		}
		$ret.images = $ret_images_;
		$ret.thumbnail = $in.readString();
		$ret.latitude = $in.readString();
		$ret.description = $in.readString();
		$ret.telephone = $in.readString();
		Object $_obj$;
		// The services field travels as one Serializable EnumSet, separate from the four int flags
		// that services() builds its result from.
		$_obj$ = $in.readSerializable();
		$ret.services = (EnumSet<Page.Service>) $_obj$;
		$ret.title = $in.readString();
		// Booleans are stored as int 1 or 0; any value other than 1 reads as false.
		boolean $_flg$ = $in.readInt() == 1;
		$ret.favourite = $_flg$;
		$ret.visited = $in.readLong();
		int $_size$1 = $in.readInt();
		ArrayList<Page.Weblink> $ret_weblinks_;
		if ($_size$1 < 0) {
			$ret_weblinks_ = null;
		} else {
			$ret_weblinks_ = new ArrayList<Page.Weblink>();
			for (int $_idx$ = 0; $_idx$ < $_size$1; $_idx$++) {
				Page.Weblink $_flg$1 = $in.readInt() == -1 ? null : readPageWeblink($in);
				$ret_weblinks_.add($_flg$1);
			}
		}
		$ret.weblinks = $ret_weblinks_;
		boolean $_flg$2 = $in.readInt() == 1;
		$ret.toVisit = $_flg$2;
		$_obj$ = $in.readParcelable(Page$$Parcelable.class.getClassLoader());
		// location is private in Page, so it is set through InjectionUtil by field name; renaming
		// the field breaks this string lookup.
		InjectionUtil.setField(Page.class, $ret, "location", (android.location.Location) $_obj$);
		int $_flg$3 = $in.readInt();
		$ret.id = $_flg$3;
		int $_size$2 = $in.readInt();
		HashSet<Integer> $ret_categories_;
		if ($_size$2 < 0) {
			$ret_categories_ = null;
		} else {
			$ret_categories_ = new HashSet<Integer>();
			for (int $_idx$ = 0; $_idx$ < $_size$2; $_idx$++) {
				// Each category has a marker int: a negative marker yields null without reading an
				// id, otherwise the next int is the id, matching the -1 or 1-then-value pairs
				// writePage emits.
				Integer $_flg$4 = $in.readInt() < 0 ? null : $in.readInt();
				$ret_categories_.add($_flg$4);
			}
		}
		$ret.categories = $ret_categories_;
		int $_flg$5 = $in.readInt();
		$ret.free = $_flg$5;
		int $_flg$6 = $in.readInt();
		$ret.vegitarian = $_flg$6;
		String $_flg$7 = $in.readString();
		$ret.email = $_flg$7;
		String $_flg$8 = $in.readString();
		$ret.longitude = $_flg$8;
		int $_flg$9 = $in.readInt();
		$ret.child = $_flg$9;
		return $ret;
	}

	private Page.Image readPageImage(android.os.Parcel $in) {
		Page.Image $ret = new Page.Image();
		$ret.path = $in.readString();
		return $ret;
	}

	private Page.Weblink readPageWeblink(android.os.Parcel $in) {
		Page.Weblink $ret = new Page.Weblink();
		$ret.url = $in.readString();
		return $ret;
	}

	/**
	 * Writes fields in the exact order readPage reads them; nullable collections get a size (or
	 * -1) followed by a per-element marker.
	 */
	private void writePage(Page $ret, android.os.Parcel $out, int flags) {
		int $_flg$ = $ret.parking;
		$out.writeInt($_flg$);
		ArrayList<Page.Image> $_ret_images_ = $ret.images;
		if ($_ret_images_ == null) {
			$out.writeInt(-1);
		} else {
			$out.writeInt($_ret_images_.size());
			for (Page.Image $_obj$ : $_ret_images_) {
				if ($_obj$ == null) {
					$out.writeInt(-1);
				} else {
					$out.writeInt(1);
					writePageImage($_obj$, $out, flags);
				}
			}
		}
		String $_flg$1 = $ret.thumbnail;
		$out.writeString($_flg$1);
		String $_flg$2 = $ret.latitude;
		$out.writeString($_flg$2);
		String $_flg$3 = $ret.description;
		$out.writeString($_flg$3);
		String $_flg$4 = $ret.telephone;
		$out.writeString($_flg$4);
		EnumSet<Page.Service> $_obj$ = $ret.services;
		$out.writeSerializable($_obj$);
		String $_flg$5 = $ret.title;
		$out.writeString($_flg$5);
		boolean $_flg$6 = $ret.favourite;
		$out.writeInt($_flg$6 ? 1 : 0);
		long $_flg$7 = $ret.visited;
		$out.writeLong($_flg$7);
		ArrayList<Page.Weblink> $_ret_weblinks_ = $ret.weblinks;
		if ($_ret_weblinks_ == null) {
			$out.writeInt(-1);
		} else {
			$out.writeInt($_ret_weblinks_.size());
			for (Page.Weblink $_obj$1 : $_ret_weblinks_) {
				if ($_obj$1 == null) {
					$out.writeInt(-1);
				} else {
					$out.writeInt(1);
					writePageWeblink($_obj$1, $out, flags);
				}
			}
		}
		boolean $_flg$8 = $ret.toVisit;
		$out.writeInt($_flg$8 ? 1 : 0);
		// The private location field is read by name, mirroring the setField call in readPage.
		android.location.Location $__location = InjectionUtil.getField(android.location.Location.class, Page.class, $ret, "location");
		$out.writeParcelable($__location, flags);
		int $_flg$9 = $ret.id;
		$out.writeInt($_flg$9);
		HashSet<Integer> $_ret_categories_ = $ret.categories;
		if ($_ret_categories_ == null) {
			$out.writeInt(-1);
		} else {
			$out.writeInt($_ret_categories_.size());
			// Ids are written in HashSet iteration order; readPage adds them to a fresh HashSet,
			// so that order does not matter.
			for (Integer $_obj$2 : $_ret_categories_) {
				if ($_obj$2 == null) {
					$out.writeInt(-1);
				} else {
					$out.writeInt(1);
					$out.writeInt($_obj$2);
				}
			}
		}
		int $_flg$10 = $ret.free;
		$out.writeInt($_flg$10);
		int $_flg$11 = $ret.vegitarian;
		$out.writeInt($_flg$11);
		String $_flg$12 = $ret.email;
		$out.writeString($_flg$12);
		String $_flg$13 = $ret.longitude;
		$out.writeString($_flg$13);
		int $_flg$14 = $ret.child;
		$out.writeInt($_flg$14);
	}

	private void writePageImage(Page.Image $picture, android.os.Parcel $out, int flags) {
		String $_flg$ = $picture.path;
		$out.writeString($_flg$);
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
	public Page getParcel() {
		return page;
	}

	public static final class Creator$$1 implements android.os.Parcelable.Creator<Page$$Parcelable> {
		@Override
		public Page$$Parcelable createFromParcel(android.os.Parcel $in) {
			return new Page$$Parcelable($in);
		}

		@Override
		public Page$$Parcelable[] newArray(int size) {
			return new Page$$Parcelable[size];
		}
	}

}
