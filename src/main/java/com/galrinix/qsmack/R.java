package com.galrinix.qsmack;

public final class R {
	public static final class drawable {
		public static final int icon=0x7f02007a;
	}
	public static final class string {
		public static final int app_name=0x7f08001a;
	}
}
