package com.lorvevia.ergedd.view.ads;

import kotlin.Metadata;

@Metadata(mv = {1, 9, 0}, k = 2, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003*\u001a\u0010\u0002\"\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u00002\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\0*\u001a\u0010\u0003\"\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u00002\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\0\u00a8\u0006\u0004"}, d2 = {"Lkotlin/Function0;", "Lkotlin/d2;", "FlowAdSvgaClick", "FlowAdSvgaCloseClick", "kidssong_huaweiRelease"})
public final class FlowSvgaAdViewKt {
}
