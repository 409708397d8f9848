package com.renlazo.businesscardmaker;

public final class AppConstants {
}
