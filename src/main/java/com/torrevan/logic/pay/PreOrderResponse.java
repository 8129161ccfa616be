/*
 * Answer to the pre-order request. It holds the order id, the currency and amount, plus one info
 * object per store type. Each store object carries that store's payAppId and, where used, a fee
 * point id, a public key or an API key. Every class here has getters only.
 */
package com.torrevan.logic.pay;

/**
 * Answer of /charge/pay/preOrder: the server order id, the amount to charge and the store data of
 * the channel that takes the payment.
 */
public class PreOrderResponse {
    private String orderId;
    private String currency;
    private long zfMn;
    private GooglePlayInfo googlePlayInfo;
    private HuaweiPayInfo huaweiPayInfo;
    private OneStorePayInfo oneStorePayInfo;
    private DMMPayInfo dmmPayInfo;

    public String getOrderId() {
        return orderId;
    }

    public String getCurrency() {
        return currency;
    }

    public long getZfMn() {
        return zfMn;
    }

    public GooglePlayInfo getGooglePlayInfo() {
        return googlePlayInfo;
    }

    public HuaweiPayInfo getHuaweiPayInfo() {
        return huaweiPayInfo;
    }

    public OneStorePayInfo getOneStorePayInfo() {
        return oneStorePayInfo;
    }

    public DMMPayInfo getDmmPayInfo() {
        return dmmPayInfo;
    }

    public static class GooglePlayInfo {
        private int feePointId;
        /**
         * A base64 RSA key, the form that SignatureVerifier.verify accepts.
         */
        private String publicKey;
        private String payAppId;
        /**
         * A boolean here, whereas Feepoint reports subscription as an int 0 or 1.
         */
        private boolean subscribe;

        public int getFeePointId() {
            return feePointId;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getPayAppId() {
            return payAppId;
        }

        public boolean isSubscribe() {
            return subscribe;
        }
    }

    public static class HuaweiPayInfo {
        private int feePointId;
        private String publicKey;
        private String payAppId;

        public int getFeePointId() {
            return feePointId;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getPayAppId() {
            return payAppId;
        }
    }

    public static class OneStorePayInfo {
        private String payAppId;

        public String getPayAppId() {
            return payAppId;
        }
    }

    public static class DMMPayInfo {
        /**
         * Unlike the Google and Huawei objects, this one has an API key and no fee point id or
         * public key.
         */
        private String payAppId;
        private String apiKey;

        public String getPayAppId() {
            return payAppId;
        }

        public String getApiKey() {
            return apiKey;
        }
    }
}
