/*
 * Read-only result of loadDeviceInfo, filled by Gson. The web token arrives as a nested object,
 * and its value is read through getWebToken().getTokenValue().
 */
package de.lorvenix.portal.dto;

public class DeviceInfo {
    private String deviceId;
    private String pin;
    private String connectToken;
    private WebToken webToken;

    public String getDeviceId() {
        return deviceId;
    }

    public String getPin() {
        return pin;
    }

    public String getConnectToken() {
        return connectToken;
    }

    public WebToken getWebToken() {
        return webToken;
    }

    public static class WebToken {
        private String tokenValue;

        public String getTokenValue() {
            return tokenValue;
        }
    }
}
