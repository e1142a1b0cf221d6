/*
 * Stand-in for the banner library's holder factory (no registry here serves that library): the
 * banner asks it for one holder per page. Own code, called members only.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
