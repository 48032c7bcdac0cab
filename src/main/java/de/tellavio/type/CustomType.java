/*
 * Maps the GraphQL scalar AppID to java.lang.Object, so its values reach Java untyped.
 */
package de.tellavio.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
    APPID;

    @Override
    public String typeName() {
        return "AppID";
    }

    @Override
    public String className() {
        return "java.lang.Object";
    }
}
