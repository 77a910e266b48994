package com.alvetec.rdcframework.activities

/**
 * Kinds of instruction pages.
 */
enum class RDCInstructionKind {
    /**
     * Renaming a constant changes what name() and valueOf() return.
     */
    FRONT,
    BACK,
    PREVIEW
}
