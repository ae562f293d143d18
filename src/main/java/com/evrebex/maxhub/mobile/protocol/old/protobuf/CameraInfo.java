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

public final class CameraInfo {
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_com_renvivex_swstclient_model_WindowBody_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_renvivex_swstclient_model_WindowBody_fieldAccessorTable;

    static {
        String[] descriptorData = {"\n\u0010camerainfo.proto\u0012\u001acom.seewo.swstclient.model\"L\n\nWindowBody\u0012\u0013\n\u000borientation\u0018\u0001 \u0001(\u0005\u0012\u0013\n\u000bscreenWidth\u0018\u0002 \u0001(\u0005\u0012\u0014\n\fscreenHeight\u0018\u0003 \u0001(\u0005B1\n#com.seewo.swstclient.model.protobufB\ncom.cvte.maxhub.screensharesdk.mirror.camera.CameraInfo"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_com_renvivex_swstclient_model_WindowBody_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_com_renvivex_swstclient_model_WindowBody_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_renvivex_swstclient_model_WindowBody_descriptor, new String[]{"Orientation", "ScreenWidth", "ScreenHeight"});
    }

    private CameraInfo() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static final class WindowBody extends GeneratedMessage implements CameraInfo.WindowBodyOrBuilder {
        public static Parser<CameraInfo.WindowBody> PARSER = new AbstractParser<CameraInfo.WindowBody>() {
            public CameraInfo.WindowBody parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new CameraInfo.WindowBody(input, extensionRegistry);
            }
        };
        private static final CameraInfo.WindowBody defaultInstance;
        public static final int ORIENTATION_FIELD_NUMBER = 1;
        private int orientation_;
        public static final int SCREENWIDTH_FIELD_NUMBER = 2;
        private int screenWidth_;
        public static final int SCREENHEIGHT_FIELD_NUMBER = 3;
        private int screenHeight_;
        private final UnknownFieldSet unknownFields;
        private int memoizedSerializedSize;
        private byte memoizedIsInitialized;
        private int bitField0_;
        private static final long serialVersionUID = 0L;

        private WindowBody(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private WindowBody(boolean noInit) {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static CameraInfo.WindowBody getDefaultInstance() {
            return defaultInstance;
        }

        public CameraInfo.WindowBody getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private WindowBody(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.bitField0_ |= 1;
                            this.orientation_ = input.readInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.screenWidth_ = input.readInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.screenHeight_ = input.readInt32();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_com_renvivex_swstclient_model_WindowBody_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_com_renvivex_swstclient_model_WindowBody_fieldAccessorTable.ensureFieldAccessorsInitialized(CameraInfo.WindowBody.class, CameraInfo.WindowBody.Builder.class);
        }

        public Parser<CameraInfo.WindowBody> getParserForType() {
            return PARSER;
        }

        public boolean hasOrientation() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getOrientation() {
            return this.orientation_;
        }

        public boolean hasScreenWidth() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getScreenWidth() {
            return this.screenWidth_;
        }

        public boolean hasScreenHeight() {
            return (this.bitField0_ & 4) == 4;
        }

        public int getScreenHeight() {
            return this.screenHeight_;
        }

        private void initFields() {
            this.orientation_ = 0;
            this.screenWidth_ = 0;
            this.screenHeight_ = 0;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.orientation_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeInt32(2, this.screenWidth_);
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeInt32(3, this.screenHeight_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeInt32Size(1, this.orientation_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeInt32Size(2, this.screenWidth_);
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeInt32Size(3, this.screenHeight_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static CameraInfo.WindowBody parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CameraInfo.WindowBody parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CameraInfo.WindowBody parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CameraInfo.WindowBody parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CameraInfo.WindowBody parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CameraInfo.WindowBody parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static CameraInfo.WindowBody parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static CameraInfo.WindowBody parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static CameraInfo.WindowBody parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static CameraInfo.WindowBody parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static CameraInfo.WindowBody.Builder newBuilder() {
            return CameraInfo.WindowBody.Builder.create();
        }

        public CameraInfo.WindowBody.Builder newBuilderForType() {
            return newBuilder();
        }

        public static CameraInfo.WindowBody.Builder newBuilder(CameraInfo.WindowBody prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public CameraInfo.WindowBody.Builder toBuilder() {
            return newBuilder(this);
        }

        protected CameraInfo.WindowBody.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            CameraInfo.WindowBody.Builder builder = new CameraInfo.WindowBody.Builder(parent);
            return builder;
        }

        static {
            defaultInstance = new CameraInfo.WindowBody(true);
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<CameraInfo.WindowBody.Builder> implements CameraInfo.WindowBodyOrBuilder {

            private int bitField0_;
            private int orientation_;
            private int screenWidth_;
            private int screenHeight_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_com_renvivex_swstclient_model_WindowBody_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_com_renvivex_swstclient_model_WindowBody_fieldAccessorTable.ensureFieldAccessorsInitialized(CameraInfo.WindowBody.class, CameraInfo.WindowBody.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static CameraInfo.WindowBody.Builder create() {
                return new CameraInfo.WindowBody.Builder();
            }

            public CameraInfo.WindowBody.Builder clear() {
                super.clear();
                this.orientation_ = 0;
                this.bitField0_ &= -2;
                this.screenWidth_ = 0;
                this.bitField0_ &= -3;
                this.screenHeight_ = 0;
                this.bitField0_ &= -5;
                return this;
            }

            public CameraInfo.WindowBody.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_com_renvivex_swstclient_model_WindowBody_descriptor;
            }

            public CameraInfo.WindowBody getDefaultInstanceForType() {
                return CameraInfo.WindowBody.getDefaultInstance();
            }

            public CameraInfo.WindowBody build() {
                CameraInfo.WindowBody result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CameraInfo.WindowBody buildPartial() {
                CameraInfo.WindowBody result = new CameraInfo.WindowBody(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.orientation_ = this.orientation_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.screenWidth_ = this.screenWidth_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.screenHeight_ = this.screenHeight_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public CameraInfo.WindowBody.Builder mergeFrom(Message other) {
                if (other instanceof CameraInfo.WindowBody) {
                    return this.mergeFrom((CameraInfo.WindowBody) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CameraInfo.WindowBody.Builder mergeFrom(CameraInfo.WindowBody other) {
                if (other == CameraInfo.WindowBody.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasOrientation()) {
                        this.setOrientation(other.getOrientation());
                    }

                    if (other.hasScreenWidth()) {
                        this.setScreenWidth(other.getScreenWidth());
                    }

                    if (other.hasScreenHeight()) {
                        this.setScreenHeight(other.getScreenHeight());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
            }

            public CameraInfo.WindowBody.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CameraInfo.WindowBody parsedMessage = null;

                try {
                    parsedMessage = CameraInfo.WindowBody.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CameraInfo.WindowBody) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public boolean hasOrientation() {
                return (this.bitField0_ & 1) == 1;
            }

            public int getOrientation() {
                return this.orientation_;
            }

            public CameraInfo.WindowBody.Builder setOrientation(int value) {
                this.bitField0_ |= 1;
                this.orientation_ = value;
                this.onChanged();
                return this;
            }

            public CameraInfo.WindowBody.Builder clearOrientation() {
                this.bitField0_ &= -2;
                this.orientation_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasScreenWidth() {
                return (this.bitField0_ & 2) == 2;
            }

            public int getScreenWidth() {
                return this.screenWidth_;
            }

            public CameraInfo.WindowBody.Builder setScreenWidth(int value) {
                this.bitField0_ |= 2;
                this.screenWidth_ = value;
                this.onChanged();
                return this;
            }

            public CameraInfo.WindowBody.Builder clearScreenWidth() {
                this.bitField0_ &= -3;
                this.screenWidth_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasScreenHeight() {
                return (this.bitField0_ & 4) == 4;
            }

            public int getScreenHeight() {
                return this.screenHeight_;
            }

            public CameraInfo.WindowBody.Builder setScreenHeight(int value) {
                this.bitField0_ |= 4;
                this.screenHeight_ = value;
                this.onChanged();
                return this;
            }

            public CameraInfo.WindowBody.Builder clearScreenHeight() {
                this.bitField0_ &= -5;
                this.screenHeight_ = 0;
                this.onChanged();
                return this;
            }
        }
    }

    public interface WindowBodyOrBuilder extends MessageOrBuilder {
        boolean hasOrientation();

        int getOrientation();

        boolean hasScreenWidth();

        int getScreenWidth();

        boolean hasScreenHeight();

        int getScreenHeight();
    }
}
