/*
 * Spring Data repository of Xroles rows with a String id, listed by zid.
 */
package com.ixneza.repository;

import com.ixneza.bean.Xroles;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface XrolesRepository extends JpaRepository<Xroles, String> {

    List<Xroles> findByZid(Integer zid);
}
