/*
 * Describes one GraphQL query that fetches a project specification (name, group id and optional
 * portal app name) for a given appId, and converts between that query and the wire format. The
 * outer class holds the fixed query text, name and id, wraps appId in Variables, and hands itself
 * to the library's request composer and response parser. During parsing the parser calls
 * responseFieldMapper(), whose Data.Mapper reads the one top-level object and passes its four
 * string fields to ProjectSpec_projectSpecification.Mapper. Marshallers walk the same path in
 * reverse, and both directions index the static $responseFields arrays, so readers, writers and
 * arrays must keep one order.
 */
package de.tellavio;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import de.tellavio.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class CurrentProjectSpecificationQuery implements Query<CurrentProjectSpecificationQuery.Data, CurrentProjectSpecificationQuery.Data, CurrentProjectSpecificationQuery.Variables> {
    public static final String OPERATION_ID = "6840ef9acb9a9b9b754d586b7a945d86c9b8c7aa80472a48fde88d930f06d3bc";
    /**
     * Query text with one required variable of the custom scalar type AppID, minified once when
     * the class loads. The selected fields must match
     * ProjectSpec_projectSpecification.$responseFields, or the mapper will ask for fields the
     * server never sends.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query currentProjectSpecification($appId:AppID!) {\n"
                    + "  projectSpec_projectSpecification(appId: $appId) {\n"
                    + "    __typename\n"
                    + "    name\n"
                    + "    groupId\n"
                    + "    portalAppName\n"
                    + "  }\n"
                    + "}"
    );
    /**
     * Name reported by name(); it matches the operation name written in QUERY_DOCUMENT.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "currentProjectSpecification";
        }
    };

    /**
     * Built once in the constructor and never replaced, so every request composed from this
     * instance sends the same appId.
     */
    private final CurrentProjectSpecificationQuery.Variables variables;

    /**
     * A null appId fails the library's null check here, so Variables never holds a null id. The
     * value stays an Object and is converted only when the marshaller writes it through the AppID
     * custom type.
     */
    public CurrentProjectSpecificationQuery(Object appId) {
        Utils.checkNotNull(appId, "appId == null");
        variables = new CurrentProjectSpecificationQuery.Variables(appId);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * Data is both the raw and the wrapped result type, so the parsed value is returned unchanged.
     */
    @Override
    public CurrentProjectSpecificationQuery.Data wrapData(CurrentProjectSpecificationQuery.Data data) {
        return data;
    }

    @Override
    public CurrentProjectSpecificationQuery.Variables variables() {
        return variables;
    }

    /**
     * Returns a new mapper on each call; the parser uses it to turn the response's data object
     * into Data.
     */
    @Override
    public ResponseFieldMapper<CurrentProjectSpecificationQuery.Data> responseFieldMapper() {
        return new CurrentProjectSpecificationQuery.Data.Mapper();
    }

    /**
     * Alternative to the constructor: the Builder lets appId be set later, and build() repeats the
     * null check.
     */
    public static CurrentProjectSpecificationQuery.Builder builder() {
        return new CurrentProjectSpecificationQuery.Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * The other three parse overloads all end here. The library reads the response and applies
     * responseFieldMapper() to its data, using scalarTypeAdapters for custom scalars.
     */
    @Override
    public Response<CurrentProjectSpecificationQuery.Data> parse(BufferedSource source,
                                                                 ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    /**
     * Writes the bytes into an okio Buffer so they can be read as a BufferedSource by the overload
     * above.
     */
    @Override
    public Response<CurrentProjectSpecificationQuery.Data> parse(ByteString byteString,
                                                                 ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    /**
     * Uses ScalarTypeAdapters.DEFAULT in place of caller-supplied adapters.
     */
    @Override
    public Response<CurrentProjectSpecificationQuery.Data> parse(BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response<CurrentProjectSpecificationQuery.Data> parse(ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Fixes the flags at autoPersistQueries=false and withQueryDocument=true, so the query text is
     * included; only the adapters come from the caller.
     */
    @Override
    public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Passes both flags straight to the composer; the two shorter overloads fix them at false and
     * true.
     */
    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
                                         ScalarTypeAdapters scalarTypeAdapters) {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    /**
     * Mutable holder for appId. Nothing is checked until build(), so appId can be set or
     * overwritten any number of times before then.
     */
    public static final class Builder {
        private Object appId;

        Builder() {
        }

        public Builder appId(Object appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Throws on a null appId before the constructor makes the same check.
         */
        public CurrentProjectSpecificationQuery build() {
            Utils.checkNotNull(appId, "appId == null");
            return new CurrentProjectSpecificationQuery(appId);
        }
    }

    /**
     * Holds the query's single variable in two forms: the appId field, which marshaller() writes
     * into the request body, and valueMap, which valueMap() exposes. The constructor sets both
     * together, so they cannot disagree.
     */
    public static final class Variables extends Operation.Variables {
        /**
         * Insertion-ordered and transient, so Java serialization skips it. It only ever has one
         * entry, keyed "appId".
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        private final Object appId;

        Variables(Object appId) {
            this.appId = appId;
            valueMap.put("appId", appId);
        }

        public Object appId() {
            return appId;
        }

        /**
         * Returns a read-only view, so callers cannot add or change entries.
         */
        @Override
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Written as the AppID custom scalar, so the value goes through the adapter
                    // registered for that type in the ScalarTypeAdapters given to
                    // composeRequestBody.
                    writer.writeCustom("appId", CustomType.APPID, Variables.this.appId);
                }
            };
        }
    }

    /**
     * Top-level response: one object field that is null when the server returns null for it.
     */
    public static class Data implements Operation.Data {
        /**
         * The true flag marks the field as nullable. The argument map binds the field's appId
         * argument to the query variable $appId rather than to a literal value. The reader and the
         * writer both use index 0 of this array.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forObject("projectSpec_projectSpecification", "projectSpec_projectSpecification", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("appId", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "appId")
                                .build())
                        .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        @Deprecated
        final ProjectSpec_projectSpecification projectSpec_projectSpecification;

        /**
         * Memoized toString and hashCode. The fields are final, so two threads racing here compute
         * the same value; the volatile writes only avoid recomputing it.
         */
        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public Data(@Deprecated ProjectSpec_projectSpecification projectSpec_projectSpecification) {
            this.projectSpec_projectSpecification = projectSpec_projectSpecification;
        }

        @Deprecated
        public ProjectSpec_projectSpecification projectSpec_projectSpecification() {
            return this.projectSpec_projectSpecification;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null nested object is written as null; otherwise the nested marshaller
                    // writes its four fields.
                    writer.writeObject($responseFields[0], projectSpec_projectSpecification != null ? projectSpec_projectSpecification.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Data{"
                        + "projectSpec_projectSpecification=" + projectSpec_projectSpecification
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof CurrentProjectSpecificationQuery.Data) {
                CurrentProjectSpecificationQuery.Data that = (CurrentProjectSpecificationQuery.Data) o;
                // Null-aware comparison: two Data whose objects are both null are equal.
                return ((this.projectSpec_projectSpecification == null) ? (that.projectSpec_projectSpecification == null) : this.projectSpec_projectSpecification.equals(that.projectSpec_projectSpecification));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Worked value: with a null object, h = 1 * 1000003 ^ 0 = 1000003.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= (projectSpec_projectSpecification == null) ? 0 : projectSpec_projectSpecification.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<CurrentProjectSpecificationQuery.Data> {
            /**
             * Created once per Data.Mapper and reused for each nested read.
             */
            final CurrentProjectSpecificationQuery.ProjectSpec_projectSpecification.Mapper projectSpec_projectSpecificationFieldMapper = new CurrentProjectSpecificationQuery.ProjectSpec_projectSpecification.Mapper();

            @Override
            public CurrentProjectSpecificationQuery.Data map(ResponseReader reader) {
                // readObject calls the inner reader only when the field holds an object. A null
                // field yields null here, and Data keeps that null.
                final ProjectSpec_projectSpecification projectSpec_projectSpecification = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ProjectSpec_projectSpecification>() {
                    @Override
                    public ProjectSpec_projectSpecification read(ResponseReader reader) {
                        return projectSpec_projectSpecificationFieldMapper.map(reader);
                    }
                });
                return new Data(projectSpec_projectSpecification);
            }
        }
    }

    /**
     * One project specification record: __typename, name and groupId are required, and
     * portalAppName may be null.
     */
    public static class ProjectSpec_projectSpecification {
        /**
         * The false/true flags mirror the constructor: the first three fields are non-null and
         * portalAppName is nullable. Indices 0 to 3 are read by Mapper and written by marshaller()
         * in this order.
         */
        static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("groupId", "groupId", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("portalAppName", "portalAppName", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String __typename;

        final String name;

        final String groupId;

        final String portalAppName;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public ProjectSpec_projectSpecification(String __typename, String name,
                                                String groupId, String portalAppName) {
            // A response missing any of these three fields fails here with the null-check
            // exception, rather than producing a partly filled record.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.name = Utils.checkNotNull(name, "name == null");
            this.groupId = Utils.checkNotNull(groupId, "groupId == null");
            this.portalAppName = portalAppName;
        }

        public String __typename() {
            return this.__typename;
        }

        public String name() {
            return this.name;
        }

        public String groupId() {
            return this.groupId;
        }

        public String portalAppName() {
            return this.portalAppName;
        }

        /**
         * Writes the fields in the order the Mapper reads them, including a null portalAppName.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString($responseFields[0], __typename);
                    writer.writeString($responseFields[1], name);
                    writer.writeString($responseFields[2], groupId);
                    writer.writeString($responseFields[3], portalAppName);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "ProjectSpec_projectSpecification{"
                        + "__typename=" + __typename + ", "
                        + "name=" + name + ", "
                        + "groupId=" + groupId + ", "
                        + "portalAppName=" + portalAppName
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof CurrentProjectSpecificationQuery.ProjectSpec_projectSpecification) {
                CurrentProjectSpecificationQuery.ProjectSpec_projectSpecification that = (CurrentProjectSpecificationQuery.ProjectSpec_projectSpecification) o;
                // The three required fields are compared directly because the constructor
                // guarantees they are non-null; only portalAppName needs a null check.
                return this.__typename.equals(that.__typename)
                        && this.name.equals(that.name)
                        && this.groupId.equals(that.groupId)
                        && ((this.portalAppName == null) ? (that.portalAppName == null) : this.portalAppName.equals(that.portalAppName));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Each field is folded in by multiplying by 1000003 and XOR-ing its hash, with int
            // overflow wrapping. A null portalAppName contributes 0.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= name.hashCode();
                h *= 1000003;
                h ^= groupId.hashCode();
                h *= 1000003;
                h ^= (portalAppName == null) ? 0 : portalAppName.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<ProjectSpec_projectSpecification> {
            @Override
            public ProjectSpec_projectSpecification map(ResponseReader reader) {
                // Reads the fields in $responseFields order, which is also the constructor's
                // parameter order.
                final ProjectSpec_projectSpecification projectSpec_projectSpecification = new ProjectSpec_projectSpecification(
                        reader.readString($responseFields[0]),
                        reader.readString($responseFields[1]),
                        reader.readString($responseFields[2]),
                        reader.readString($responseFields[3])
                );
                return projectSpec_projectSpecification;
            }
        }
    }
}
