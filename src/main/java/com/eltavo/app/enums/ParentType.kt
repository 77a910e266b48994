package com.eltavo.app.enums

//
//  Parent object type
//
enum class ParentType(val id: Int) {
    /**
     * GOAL, with id 0, is the only parent type.
     */
    GOAL(0);
}
