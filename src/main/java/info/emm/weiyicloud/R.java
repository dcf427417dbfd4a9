package info.emm.weiyicloud;

public final class R {
    public static final class style {
    	  public static final int AppBaseTheme=0x7f0d0015;
    	  public static final int AppTheme=0x7f0d0016;
    	  
      }
      public static final class string {
        public static final int app_name=0x7f0c022d;
      }
      public static final class drawable {
          public static final int ic_launcher=0x7f06017b;
       }
}
