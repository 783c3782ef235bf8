// Stand-in for Aria 3.5 (com.arialyy.aria): base of single-file task entities.
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity extends AbsEntity {
}
