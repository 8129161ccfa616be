/*
 * Looks up a resource id from a dotted path such as "R.drawable.icon" against the given activity's
 * package.
 */
package com.torrevan.toolsv2.tool;

import android.app.Activity;

public class ResourceTool {

    /**
     * 根据目标字符串获取对应应用的资源id
     * 例如：需要获取drawable里的图片，那么传入String dicPath = "R.drawable.icon"
     * 即可得到对应的资源id
     *
     * @param activity Activity
     * @param dicPath  String 资源字符串（符号.隔开，一般以R.开头）
     * @return int
     */
    public static int getIdentifier(Activity activity, String dicPath) {
        int result = 0;
        if (dicPath != null) {
            // The limit of 3 keeps extra dots in the name: "R.drawable.a.b" splits into "R",
            // "drawable" and "a.b". The first part is never read.
            String[] dicNames = dicPath.split("\\.", 3);
            if (dicNames.length == 3) {
                // Gives type "drawable" and name "icon"; Resources.getIdentifier returns 0 when
                // nothing matches, which is also the result for null or two-part paths.
                result = activity.getResources().getIdentifier(dicNames[2], dicNames[1], activity.getPackageName());
            }
        }

        return result;
    }
}
