package com.example.outinterface;

public final class R {
	public static final class drawable {
		public static final int ic_launcher=0x7f06017b;
	}
	
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f05004c;
		public static final int activity_vertical_margin=0x7f05004d;
	}
	
	public static final class id {
		public static final int action_settings=0x7f07002a;
	}
	
	public static final class layout {
		public static final int activity_main=0x7f090026;
	}
	
	public static final class menu {
		public static final int main=0x7f0a0016;
	}
	
	public static final class string {
		public static final int action_settings=0x7f0c0220;
 		public static final int app_name=0x7f0c022d;
		public static final int hello_world=0x7f0c02fb;
	}
	
	public static final class style {
        public static final int AppBaseTheme=0x7f0d0015;
		public static final int AppTheme=0x7f0d0016;
	}
}
