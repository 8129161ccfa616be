// Stand-in for the Facebook SDK (com.facebook.share.model.SharePhotoContent): the pictures of one share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        /**
         * A null photo is added and counted here, unlike the Facebook SDK, which skips null
         * photos.
         */
        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(new ArrayList<>(photos));
        }
    }
}
