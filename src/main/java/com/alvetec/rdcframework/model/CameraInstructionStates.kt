/*
 * Gives each camera instruction state an Int id and maps ids back to states.
 */
package com.alvetec.rdcframework.model

enum class CameraInstructionStates(val id: Int) {
    INSTRUCTION_STATE_NORMAL(0),
    INSTRUCTION_STATE_STEP1(1),
    INSTRUCTION_STATE_STEP2(2),
    INSTRUCTION_STATE_STEP3(3),
    INSTRUCTION_STATE_STEP4(4),
    INSTRUCTION_STATE_BW_NORMAL(5),
    INSTRUCTION_STATE_BW_PREVIEW_1(6),
    INSTRUCTION_STATE_BW_PREVIEW_2(7);

    companion object {
        private val map = HashMap<Int, CameraInstructionStates>()

        init {
            entries.forEach { map[it.id] = it }
        }

        /**
         * Reads the map filled when the class loads; an unknown id such as 9 returns
         * INSTRUCTION_STATE_NORMAL rather than throwing.
         */
        fun valueOf(step: Int): CameraInstructionStates {
            return map[step] ?: INSTRUCTION_STATE_NORMAL
        }
    }
}
