package standin;

import java.io.ByteArrayOutputStream;

/**
 * A picture of the panel stand-in's screen as H.264 (Annex B): SPS, PPS and one IDR slice whose
 * macroblocks are uncompressed (I_PCM), in a grey-blue gradient. Baseline profile, CAVLC.
 */
final class H264 {

    private H264() {
    }

    /** A picture widthMbs x heightMbs macroblocks (16 x 16 pixels each). */
    static byte[] picture(int widthMbs, int heightMbs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        nal(out, 0x67, sps(widthMbs, heightMbs));
        nal(out, 0x68, pps());
        nal(out, 0x65, idr(widthMbs * heightMbs));
        return out.toByteArray();
    }

    private static byte[] sps(int widthMbs, int heightMbs) {
        Bits b = new Bits();
        b.u(8, 66);          // profile_idc: baseline
        b.u(8, 0xc0);        // constraint_set0 and 1
        b.u(8, 30);          // level_idc 3.0
        b.ue(0);             // seq_parameter_set_id
        b.ue(0);             // log2_max_frame_num_minus4
        b.ue(2);             // pic_order_cnt_type
        b.ue(1);             // max_num_ref_frames
        b.u(1, 0);           // gaps_in_frame_num_value_allowed_flag
        b.ue(widthMbs - 1);  // pic_width_in_mbs_minus1
        b.ue(heightMbs - 1); // pic_height_in_map_units_minus1
        b.u(1, 1);           // frame_mbs_only_flag
        b.u(1, 1);           // direct_8x8_inference_flag
        b.u(1, 0);           // frame_cropping_flag
        b.u(1, 0);           // vui_parameters_present_flag
        b.trailing();
        return b.bytes();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);    // pic_parameter_set_id
        b.ue(0);    // seq_parameter_set_id
        b.u(1, 0);  // entropy_coding_mode_flag: CAVLC
        b.u(1, 0);  // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);    // num_slice_groups_minus1
        b.ue(0);    // num_ref_idx_l0_default_active_minus1
        b.ue(0);    // num_ref_idx_l1_default_active_minus1
        b.u(1, 0);  // weighted_pred_flag
        b.u(2, 0);  // weighted_bipred_idc
        b.se(0);    // pic_init_qp_minus26
        b.se(0);    // pic_init_qs_minus26
        b.se(0);    // chroma_qp_index_offset
        b.u(1, 0);  // deblocking_filter_control_present_flag
        b.u(1, 0);  // constrained_intra_pred_flag
        b.u(1, 0);  // redundant_pic_cnt_present_flag
        b.trailing();
        return b.bytes();
    }

    private static byte[] idr(int macroblocks) {
        Bits b = new Bits();
        b.ue(0);    // first_mb_in_slice
        b.ue(7);    // slice_type: I, all slices
        b.ue(0);    // pic_parameter_set_id
        b.u(4, 0);  // frame_num
        b.ue(0);    // idr_pic_id
        b.u(1, 0);  // no_output_of_prior_pics_flag
        b.u(1, 0);  // long_term_reference_flag
        b.se(0);    // slice_qp_delta
        for (int mb = 0; mb < macroblocks; mb++) {
            b.ue(25); // mb_type: I_PCM
            b.align();
            for (int i = 0; i < 256; i++) {
                b.u(8, 64 + (mb * 16 + i / 16) % 128); // luma, never 0 so no start code forms
            }
            for (int i = 0; i < 64; i++) {
                b.u(8, 160); // Cb
            }
            for (int i = 0; i < 64; i++) {
                b.u(8, 112); // Cr
            }
        }
        b.trailing();
        return b.bytes();
    }

    private static void nal(ByteArrayOutputStream out, int header, byte[] rbsp) {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(header);
        out.write(rbsp, 0, rbsp.length);
    }

    /** A bit writer with H.264's Exp-Golomb codes. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            u(length - 1, 0);
            u(length, code);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (count != 0) {
                u(1, 0);
            }
        }

        void trailing() {
            u(1, 1);
            align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
