package com.evrebex.maxhub.mobile.protocol.old.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class ScreenDisplayInfo {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_com_renvivex_swstclient_model_protobuf_ScreenDisplayBody_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_renvivex_swstclient_model_protobuf_ScreenDisplayBody_fieldAccessorTable;

    public static final class ScreenDisplayBody extends GeneratedMessage implements ScreenDisplayBodyOrBuilder {
        public static final int DISPLAYMODE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private int displayMode_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private final UnknownFieldSet unknownFields;
        public static Parser<ScreenDisplayBody> PARSER = new AbstractParser<ScreenDisplayBody>() {
            @Override
            public ScreenDisplayBody parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new ScreenDisplayBody(codedInputStream, extensionRegistryLite);
            }
        };
        private static final ScreenDisplayBody defaultInstance = new ScreenDisplayBody(true);

        static {
            defaultInstance.initFields();
        }

        private ScreenDisplayBody(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        // Used only to create the default instance
        private ScreenDisplayBody(boolean noInit) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static ScreenDisplayBody getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ScreenDisplayBody getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ScreenDisplayBody(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSerializedSize = -1;
            initFields();
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            if (readTag == 8) {
                                this.bitField0_ |= 1;
                                this.displayMode_ = codedInputStream.readInt32();
                                continue;
                            }
                            if (parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                continue;
                            }
                        }
                        // End of stream or an end-group tag
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    this.unknownFields = newBuilder.build();
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ScreenDisplayInfo.internal_static_com_renvivex_swstclient_model_protobuf_ScreenDisplayBody_descriptor;
        }

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ScreenDisplayInfo.internal_static_com_renvivex_swstclient_model_protobuf_ScreenDisplayBody_fieldAccessorTable.ensureFieldAccessorsInitialized(ScreenDisplayBody.class, Builder.class);
        }

        @Override
        public Parser<ScreenDisplayBody> getParserForType() {
            return PARSER;
        }

        @Override
        public boolean hasDisplayMode() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public int getDisplayMode() {
            return this.displayMode_;
        }

        private void initFields() {
            this.displayMode_ = 0;
        }

        @Override
        public final boolean isInitialized() {
            byte memoized = this.memoizedIsInitialized;
            if (memoized == 1) {
                return true;
            }
            if (memoized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt32(1, this.displayMode_);
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int cachedSize = this.memoizedSerializedSize;
            if (cachedSize != -1) {
                return cachedSize;
            }
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeInt32Size(1, this.displayMode_);
            }
            int serializedSize = size + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ScreenDisplayBody parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ScreenDisplayBody parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ScreenDisplayBody parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static ScreenDisplayBody parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static ScreenDisplayBody parseFrom(InputStream inputStream) throws IOException {
            return PARSER.parseFrom(inputStream);
        }

        public static ScreenDisplayBody parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(inputStream, extensionRegistryLite);
        }

        public static ScreenDisplayBody parseDelimitedFrom(InputStream inputStream) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream);
        }

        public static ScreenDisplayBody parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
        }

        public static ScreenDisplayBody parseFrom(CodedInputStream codedInputStream) throws IOException {
            return PARSER.parseFrom(codedInputStream);
        }

        public static ScreenDisplayBody parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ScreenDisplayBody screenDisplayBody) {
            return newBuilder().mergeFrom(screenDisplayBody);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements ScreenDisplayBodyOrBuilder {
            private int bitField0_;
            private int displayMode_;

            public static final Descriptors.Descriptor getDescriptor() {
                return ScreenDisplayInfo.internal_static_com_renvivex_swstclient_model_protobuf_ScreenDisplayBody_descriptor;
            }

            @Override
            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ScreenDisplayInfo.internal_static_com_renvivex_swstclient_model_protobuf_ScreenDisplayBody_fieldAccessorTable.ensureFieldAccessorsInitialized(ScreenDisplayBody.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                this.displayMode_ = 0;
                this.bitField0_ &= -2;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return ScreenDisplayInfo.internal_static_com_renvivex_swstclient_model_protobuf_ScreenDisplayBody_descriptor;
            }

            @Override
            public ScreenDisplayBody getDefaultInstanceForType() {
                return ScreenDisplayBody.getDefaultInstance();
            }

            @Override
            public ScreenDisplayBody build() {
                ScreenDisplayBody buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            @Override
            public ScreenDisplayBody buildPartial() {
                ScreenDisplayBody screenDisplayBody = new ScreenDisplayBody(this);
                int fromBits = this.bitField0_;
                int toBits = 0;
                if ((fromBits & 1) == 1) {
                    toBits = 1;
                }
                screenDisplayBody.displayMode_ = this.displayMode_;
                screenDisplayBody.bitField0_ = toBits;
                onBuilt();
                return screenDisplayBody;
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof ScreenDisplayBody) {
                    return mergeFrom((ScreenDisplayBody) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(ScreenDisplayBody screenDisplayBody) {
                if (screenDisplayBody == ScreenDisplayBody.getDefaultInstance()) {
                    return this;
                }
                if (screenDisplayBody.hasDisplayMode()) {
                    setDisplayMode(screenDisplayBody.getDisplayMode());
                }
                mergeUnknownFields(screenDisplayBody.getUnknownFields());
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ScreenDisplayBody unfinished = null;
                ScreenDisplayBody parsed;
                try {
                    try {
                        parsed = ScreenDisplayBody.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        unfinished = (ScreenDisplayBody) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable e) {
                    // Keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw e;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public boolean hasDisplayMode() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public int getDisplayMode() {
                return this.displayMode_;
            }

            public Builder setDisplayMode(int displayMode) {
                this.bitField0_ |= 1;
                this.displayMode_ = displayMode;
                onChanged();
                return this;
            }

            public Builder clearDisplayMode() {
                this.bitField0_ &= -2;
                this.displayMode_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }
    }

    public interface ScreenDisplayBodyOrBuilder extends MessageOrBuilder {
        int getDisplayMode();

        boolean hasDisplayMode();
    }

    private ScreenDisplayInfo() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {"\n\u0017screendisplayinfo.proto\u0012#com.seewo.swstclient.model.protobuf\"(\n\u0011ScreenDisplayBody\u0012\u0013\n\u000bdisplayMode\u0018\u0001 \u0001(\u0005B8\n#com.seewo.swstclient.model.protobufB\u0011ScreenDisplayInfo"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner internalDescriptorAssigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                ScreenDisplayInfo.descriptor = fileDescriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], internalDescriptorAssigner);
        Descriptors.Descriptor bodyDescriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_com_renvivex_swstclient_model_protobuf_ScreenDisplayBody_descriptor = bodyDescriptor;
        internal_static_com_renvivex_swstclient_model_protobuf_ScreenDisplayBody_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(bodyDescriptor, new String[]{"DisplayMode"});
    }
}
