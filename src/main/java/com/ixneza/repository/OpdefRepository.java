/*
 * Spring Data repository of Opdef rows; the lookup returns the single match or null.
 */
package com.ixneza.repository;

import com.ixneza.bean.Opdef;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OpdefRepository extends JpaRepository<Opdef, String> {

    Opdef findByZidAndXacc(Integer zid, String xacc);
}
