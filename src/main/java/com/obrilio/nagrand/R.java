package com.obrilio.nagrand;

public final class R {
}
