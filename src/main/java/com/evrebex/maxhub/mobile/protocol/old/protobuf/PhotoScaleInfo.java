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

public final class PhotoScaleInfo {
    private static GeneratedMessage.FieldAccessorTable internal_static_com_renvivex_swstclient_model_ScaleBody_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_com_renvivex_swstclient_model_ScaleBody_descriptor;
    private static Descriptors.FileDescriptor descriptor;

    private PhotoScaleInfo() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n\u0014photoscaleinfo.proto\u0012\u001acom.seewo.swstclient.model\"M\n\tScaleBody\u0012\u000f\n\u0007CenterX\u0018\u0001 \u0001(\u0001\u0012\u000f\n\u0007CenterY\u0018\u0002 \u0001(\u0001\u0012\r\n\u0005scale\u0018\u0003 \u0001(\u0001\u0012\u000f\n\u0007imageId\u0018\u0004 \u0001(\tB5\n#com.seewo.swstclient.model.protobufB\u000ePhotoScaleInfo"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                PhotoScaleInfo.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_com_renvivex_swstclient_model_ScaleBody_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_com_renvivex_swstclient_model_ScaleBody_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_renvivex_swstclient_model_ScaleBody_descriptor, new String[]{"CenterX", "CenterY", "Scale", "ImageId"});
    }

    public static final class ScaleBody extends GeneratedMessage implements ScaleBodyOrBuilder {
        private int bitField0_;
        public static final int CENTERX_FIELD_NUMBER = 1;
        private double centerX_;
        public static final int CENTERY_FIELD_NUMBER = 2;
        private double centerY_;
        public static final int SCALE_FIELD_NUMBER = 3;
        private double scale_;
        public static final int IMAGEID_FIELD_NUMBER = 4;
        private Object imageId_;
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        private static final long serialVersionUID = 0L;
        private static final ScaleBody defaultInstance = new ScaleBody(true);
        public static Parser<ScaleBody> PARSER = new AbstractParser<ScaleBody>() {
            public ScaleBody parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ScaleBody(input, extensionRegistry);
            }
        };

        private ScaleBody(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        private ScaleBody(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static ScaleBody getDefaultInstance() {
            return defaultInstance;
        }

        public ScaleBody getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ScaleBody(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
                ByteString bs;
                while(!done) {
                    // tag = (field number << 3) | wire type
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 9:
                            this.bitField0_ |= 1;
                            this.centerX_ = input.readDouble();
                            break;
                        case 17:
                            this.bitField0_ |= 2;
                            this.centerY_ = input.readDouble();
                            break;
                        case 25:
                            this.bitField0_ |= 4;
                            this.scale_ = input.readDouble();
                            break;
                        case 34:
                            bs = input.readBytes();
                            this.bitField0_ |= 8;
                            this.imageId_ = bs;
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFieldsBuilder.build();
                this.makeExtensionsImmutable();
            }

        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PhotoScaleInfo.internal_static_com_renvivex_swstclient_model_ScaleBody_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PhotoScaleInfo.internal_static_com_renvivex_swstclient_model_ScaleBody_fieldAccessorTable.ensureFieldAccessorsInitialized(ScaleBody.class, Builder.class);
        }

        public Parser<ScaleBody> getParserForType() {
            return PARSER;
        }

        public boolean hasCenterX() {
            return (this.bitField0_ & 1) == 1;
        }

        public double getCenterX() {
            return this.centerX_;
        }

        public boolean hasCenterY() {
            return (this.bitField0_ & 2) == 2;
        }

        public double getCenterY() {
            return this.centerY_;
        }

        public boolean hasScale() {
            return (this.bitField0_ & 4) == 4;
        }

        public double getScale() {
            return this.scale_;
        }

        public boolean hasImageId() {
            return (this.bitField0_ & 8) == 8;
        }

        public String getImageId() {
            Object ref = this.imageId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.imageId_ = s;
                }

                return s;
            }
        }

        public ByteString getImageIdBytes() {
            Object ref = this.imageId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.imageId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        private void initFields() {
            this.centerX_ = 0.0;
            this.centerY_ = 0.0;
            this.scale_ = 0.0;
            this.imageId_ = "";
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
                output.writeDouble(1, this.centerX_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeDouble(2, this.centerY_);
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeDouble(3, this.scale_);
            }

            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, this.getImageIdBytes());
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
                    size += CodedOutputStream.computeDoubleSize(1, this.centerX_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeDoubleSize(2, this.centerY_);
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeDoubleSize(3, this.scale_);
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeBytesSize(4, this.getImageIdBytes());
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ScaleBody parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ScaleBody parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ScaleBody parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ScaleBody parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ScaleBody parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ScaleBody parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ScaleBody parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ScaleBody parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ScaleBody parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ScaleBody parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder newBuilder() {
            return Builder.create();
        }

        public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder newBuilderForType() {
            return newBuilder();
        }

        public static com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder newBuilder(ScaleBody prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder toBuilder() {
            return newBuilder(this);
        }

        protected com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder newBuilderForType(BuilderParent parent) {
            return new com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder(parent);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements ScaleBodyOrBuilder {
            private int bitField0_;
            private double centerX_;
            private double centerY_;
            private double scale_;
            private Object imageId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PhotoScaleInfo.internal_static_com_renvivex_swstclient_model_ScaleBody_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PhotoScaleInfo.internal_static_com_renvivex_swstclient_model_ScaleBody_fieldAccessorTable.ensureFieldAccessorsInitialized(ScaleBody.class, Builder.class);
            }

            private Builder() {
                this.imageId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.imageId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder create() {
                return new com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder();
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder clear() {
                super.clear();
                this.centerX_ = 0.0;
                this.bitField0_ &= -2;
                this.centerY_ = 0.0;
                this.bitField0_ &= -3;
                this.scale_ = 0.0;
                this.bitField0_ &= -5;
                this.imageId_ = "";
                this.bitField0_ &= -9;
                return this;
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PhotoScaleInfo.internal_static_com_renvivex_swstclient_model_ScaleBody_descriptor;
            }

            public ScaleBody getDefaultInstanceForType() {
                return PhotoScaleInfo.ScaleBody.getDefaultInstance();
            }

            public ScaleBody build() {
                ScaleBody result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public ScaleBody buildPartial() {
                ScaleBody result = new ScaleBody(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.centerX_ = this.centerX_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.centerY_ = this.centerY_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.scale_ = this.scale_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.imageId_ = this.imageId_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder mergeFrom(Message other) {
                if (other instanceof ScaleBody) {
                    return this.mergeFrom((ScaleBody)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder mergeFrom(ScaleBody other) {
                if (other == PhotoScaleInfo.ScaleBody.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasCenterX()) {
                        this.setCenterX(other.getCenterX());
                    }

                    if (other.hasCenterY()) {
                        this.setCenterY(other.getCenterY());
                    }

                    if (other.hasScale()) {
                        this.setScale(other.getScale());
                    }

                    if (other.hasImageId()) {
                        this.bitField0_ |= 8;
                        this.imageId_ = other.imageId_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ScaleBody parsedMessage = null;

                try {
                    parsedMessage = ScaleBody.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ScaleBody)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasCenterX() {
                return (this.bitField0_ & 1) == 1;
            }

            public double getCenterX() {
                return this.centerX_;
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder setCenterX(double value) {
                this.bitField0_ |= 1;
                this.centerX_ = value;
                this.onChanged();
                return this;
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder clearCenterX() {
                this.bitField0_ &= -2;
                this.centerX_ = 0.0;
                this.onChanged();
                return this;
            }

            public boolean hasCenterY() {
                return (this.bitField0_ & 2) == 2;
            }

            public double getCenterY() {
                return this.centerY_;
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder setCenterY(double value) {
                this.bitField0_ |= 2;
                this.centerY_ = value;
                this.onChanged();
                return this;
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder clearCenterY() {
                this.bitField0_ &= -3;
                this.centerY_ = 0.0;
                this.onChanged();
                return this;
            }

            public boolean hasScale() {
                return (this.bitField0_ & 4) == 4;
            }

            public double getScale() {
                return this.scale_;
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder setScale(double value) {
                this.bitField0_ |= 4;
                this.scale_ = value;
                this.onChanged();
                return this;
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder clearScale() {
                this.bitField0_ &= -5;
                this.scale_ = 0.0;
                this.onChanged();
                return this;
            }

            public boolean hasImageId() {
                return (this.bitField0_ & 8) == 8;
            }

            public String getImageId() {
                Object ref = this.imageId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.imageId_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getImageIdBytes() {
                Object ref = this.imageId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.imageId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder setImageId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.imageId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder clearImageId() {
                this.bitField0_ &= -9;
                this.imageId_ = PhotoScaleInfo.ScaleBody.getDefaultInstance().getImageId();
                this.onChanged();
                return this;
            }

            public com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo.ScaleBody.Builder setImageIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 8;
                    this.imageId_ = value;
                    this.onChanged();
                    return this;
                }
            }
        }
    }

    public interface ScaleBodyOrBuilder extends MessageOrBuilder {
        boolean hasCenterX();

        double getCenterX();

        boolean hasCenterY();

        double getCenterY();

        boolean hasScale();

        double getScale();

        boolean hasImageId();

        String getImageId();

        ByteString getImageIdBytes();
    }
}
