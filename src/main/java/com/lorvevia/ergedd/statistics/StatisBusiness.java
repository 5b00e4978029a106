package com.lorvevia.ergedd.statistics;

/**
 * Codes of the business statistics (MBAgent): scene, event and action of a record, and the
 * values its fields carry. The constant names are the codes the statistics send (toString).
 */
public class StatisBusiness {

    /** Scene of a record. */
    public enum Scene {
        ab, ad, ai, click, credit, delay, point, sys, temp, vi, vip
    }

    /** Event of a record. */
    public enum Event {
        active, add, au1, audio, banner, c, cfg2, cmr1, cmr2, duration, f, info, init, q, ready,
        role1, role4, scheme, srv, v, v1, vi, video
    }

    /** Action of a record. */
    public enum Action {
        c, d, f, q, v
    }

    /** Ad networks. */
    public enum AdType {
        bd, bde, bdt, csj, csjn, csjt, dd, gdt, gdtn, gdtt, ks, oppo, qiyi, vivo, xm, yl
    }

    /** Ad positions: splash, list and video player slots. */
    public enum AdPosition {
        li1, li3, sp1, sp2, sp6, vp2, vp3
    }

    /** First level of the source path of a play. */
    public enum Level1 {
        cr, dm, dr, va, vc, vh, vm, vr, vs, xa, xm, xr
    }

    /** Entry points of the VIP purchase, the first level of the VIP source path. */
    public enum VipPosition {
        vipc1, vipc2, vipc5, vipc6, vipc7, vipc8, vipc9, vipc10, vipc11, vipc20, vipc21, vipc22,
        vipc23, vipc24, vipc25
    }

    /** Outcome of a VIP purchase. */
    public enum VipResult {
        CREATE_ORDER, SUCCESS, d, t
    }

    /** Steps of a permission request; the code is the digit the statistics send. */
    public enum PermissionOp {
        START(1), POP(2), OP(3), AFTER(4), DENIED(5), DISCARD(6);

        private final int code;

        PermissionOp(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Answers to the camera and phone permission, at start and when used; with their codes. */
    public enum CameraAction {
        initAllow(1), initReject(2), operAllow(3), operReject(4);

        private final int code;

        CameraAction(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** User groups of the permission statistics. */
    public enum UserTag {
        cl, e, p1, p2, p3, s, s1
    }

    /** Audio/video switch of a play source. */
    public enum AVSwitch {
        a, d, m
    }

    /** Sources of coins. */
    public enum Source {
        coin_1
    }

    /** How a buffering record ended: its "ts" code. */
    public enum Resource {
        BUFF_END(1), EXIT(2), EX_AV(3);

        private final int resource;

        Resource(int resource) {
            this.resource = resource;
        }

        public int getResouce() {
            return resource;
        }
    }
}
