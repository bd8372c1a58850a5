package com.oblaren.winguo.hybrid3.theme.old_house;

/**
 * Declares no attribute IDs, so any reference to a member of this class fails to compile.
 */
public final class R$attr {
	}
