package com.selvozo.idoipo.model.regulation;

/**
 * The signature block of a regulation's text (field txtluokuan); no part of it is read.
 */
public class RegulationLuoKuan {
}
