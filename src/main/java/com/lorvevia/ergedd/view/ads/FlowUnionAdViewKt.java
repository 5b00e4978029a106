package com.lorvevia.ergedd.view.ads;

import kotlin.Metadata;

@Metadata(mv = {1, 9, 0}, k = 2, d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002*&\u0010\u0003\"\u0010\u0012\u0004\u0012\u00020\u0001\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u00002\u0010\u0012\u0004\u0012\u00020\u0001\u0012\u0004\u0012\u00020\u0002\u0018\u00010\0*\u001a\u0010\u0005\"\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u00042\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0004\u00a8\u0006\u0006"}, d2 = {"Lkotlin/Function1;", "", "Lkotlin/d2;", "FlowAdClick", "Lkotlin/Function0;", "FlowAdWishClick", "kidssong_huaweiRelease"})
public final class FlowUnionAdViewKt {
}
