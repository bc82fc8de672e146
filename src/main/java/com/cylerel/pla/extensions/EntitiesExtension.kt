/*
 * Converts product lists between database entities and API DTOs, returning ArrayLists presized to
 * the input.
 */
package com.cylerel.pla.extensions

import com.cylerel.pla.models.api.ProductDto
import com.cylerel.pla.models.database.entities.Product

fun List<Product>.toProductDtos() : ArrayList<ProductDto> = mapTo(ArrayList(size)) { ProductDto.fromProduct(it) }
fun List<ProductDto>.toProducts() : ArrayList<Product> = mapTo(ArrayList(size)) { Product.fromDto(it) }
