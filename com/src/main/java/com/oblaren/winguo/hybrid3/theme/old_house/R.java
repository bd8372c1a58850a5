package com.oblaren.winguo.hybrid3.theme.old_house;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

}
