/*
 * Plain mutable record of one face-photo entry, with getters, setters and a toString for logging.
 * No field has an initialiser, so a new instance holds null strings and zero ints until the
 * setters fill it.
 */
package com.torrevan.toolsv2.params;

/**
 * 后台配置的拍脸图
 */

public class FacePhotoData {

    private String id;
    private String name;// 名称
    private String mainImageUrl;// 中间部分的图片路径
    /**
     * An int flag rather than a boolean; this class gives no meaning to its values, so callers
     * decide what each number means.
     */
    private int allowCloseSwitch;// 是否允许关闭
    private String closeButtonImage; // 自定义关闭按钮的图片
    private String jumpLink;// 跳转链接
    /**
     * An int code for the display form; this class gives no meaning to its values.
     */
    private int showRule;// 展示形式

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public int getAllowCloseSwitch() {
        return allowCloseSwitch;
    }

    public void setAllowCloseSwitch(int allowCloseSwitch) {
        this.allowCloseSwitch = allowCloseSwitch;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public int getShowRule() {
        return showRule;
    }

    public void setShowRule(int showRule) {
        this.showRule = showRule;
    }

    public String getCloseButtonImage() {
        return closeButtonImage;
    }

    public void setCloseButtonImage(String closeButtonImage) {
        this.closeButtonImage = closeButtonImage;
    }

    @Override
    public String toString() {
        // Unset strings print as 'null' inside the quotes, which tells them apart from empty
        // values in logs.
        return "FacePhotoData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", mainImageUrl='" + mainImageUrl + '\'' +
                ", allowCloseSwitch=" + allowCloseSwitch +
                ", closeButtonImage='" + closeButtonImage + '\'' +
                ", jumpLink='" + jumpLink + '\'' +
                ", showRule=" + showRule +
                '}';
    }
}
